package com.solvavik.activity.setup;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.solvavik.activity.home.HomeActivity;
import com.solvavik.callback.ItemCallback;
import com.solvavik.general.KnActivity;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Universidade;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.util.ColorUtils;

import java.util.List;

/**
 * University choice: a scaling pager of the participating universities in their colours. Confirming
 * saves the shown one as the user's university, sends the fan vote and opens home.
 */
public class SetupFragment extends Fragment implements ItemCallback<Universidade>, View.OnClickListener {

    static final String TAG = SetupFragment.class.getSimpleName();

    // Read by TorcidaUpdateTask, which marks the chosen university once the vote is accepted
    ScalingPageAdapter<Universidade> adapter;

    private List<Universidade> universidades;
    private Button confirmButton;

    public static SetupFragment newInstance() {
        return new SetupFragment();
    }

    /**
     * Index of the saved university, or -1 on a first run or when it is not in the list.
     */
    private int getSavedIndex() {
        // On a first run no university ID is saved, so no entry matches and the result is -1. Each
        // mId must be non-null.
        final String id = AppPreferences.getUniversidadeId(getContext());

        for (int i = 0; i < universidades.size(); i++) {
            if (universidades.get(i).mId.equals(id)) {
                return i;
            }
        }

        return -1;
    }

    private void setupPager(View v) {
        final ViewPager pager = v.findViewById(R.id.setup_view_pager);

        adapter = new ScalingPageAdapter<>(getChildFragmentManager(), universidades, this,
                1.0f, 0.6f, ScalingPageAdapter.Types.UNI, true);

        // On a first run no university is favoured: the pager opens on a random one.
        int start = getSavedIndex();
        if (start < 0) {
            // Picked before the adapter is attached, so the first pages created already size the
            // random one as selected.
            adapter.pickRandomStart();
            start = adapter.getPosition();
        }

        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(adapter);
        // Three pages are kept on each side, so the neighbours pulled in by the negative margin
        // exist and can be scaled.
        pager.setOffscreenPageLimit(3);
        // A negative margin pulls the neighbouring universities into view.
        pager.setPageMargin(-(int) getResources().getDimension(R.dimen.scaling_setup_space_between_uni));
        pager.setCurrentItem(start);

        // No page change fires for the first page, so the selection is applied by hand.
        adapter.setPosition(start);
    }

    /**
     * Saves the shown university, sends the fan vote once, and opens home closing the setup.
     */
    private void finishSetup() {
        // With an empty list this is null and the confirm button does nothing.
        final Universidade universidade = adapter.getCurrent();

        if (universidade != null) {
            ((KnActivity) getActivity()).saveUniversidade(universidade);

            if (!universidade.hasUpdated) {
                new TorcidaUpdateTask(this, universidade.mEventoUniversidadeId)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            HomeActivity.start(getActivity(), null);

            // Home is started first, then the setup is closed, so back from home does not return
            // here.
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_setup, container, false);

        // The list is read again each time the view is created.
        universidades = UniversidadeHelper.getInstance().getUniversidades(false);

        confirmButton = v.findViewById(R.id.setup_confirm_button);
        confirmButton.setOnClickListener(this);

        setupPager(v);

        return v;
    }

    @Override
    public void onClick(View v) {
        finishSetup();
    }

    @Override
    public void onItem(Universidade item) {
        // The choice is made with the confirm button
    }

    /**
     * The confirm button takes the colours of the university shown.
     */
    @Override
    public void onPositionSelected(int position) {
        if (position >= 0 && position < universidades.size() && confirmButton != null) {
            final Universidade universidade = universidades.get(position);

            confirmButton.setBackgroundColor(ColorUtils.parseColorOrDefault(universidade.mCor));
            // mCorTexto is used directly as a colour value, while mCor is parsed.
            confirmButton.setTextColor(universidade.mCorTexto);
        }
    }
}
