/*
 * Shows one category of places as a list. setType stores the category in the arguments, and
 * onCreateView reads it back. onCreateView then fills an EmptyRecyclerView with a LocalRowAdapter
 * over that category's items. When there are no items, the list shows an empty text that names the
 * category.
 */
package com.solvavik.activity.local;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.solvavik.activity.CustomLayoutManager;
import com.solvavik.helper.AlojamentoHelper;
import com.solvavik.helper.FestaHelper;
import com.solvavik.helper.GinasioHelper;
import com.solvavik.helper.ParceiroHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Local;
import com.solvavik.view.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LocalListFragment extends Fragment {

    private Local.LocalTypes type;

    /**
     * type is read back in onCreateView from the arguments that setType stores, so setType must
     * have been called on this fragment (or the one the system recreated it from), or this and
     * loadItems fail on null.
     */
    private String getEmptyText() {
        return getString(R.string.local_empty_text, type.getTitle());
    }

    /**
     * Copies the helper's list for the current type into a new list. A type without a case here
     * gets an empty list, which the list view shows as its empty text.
     */
    private List<Local> loadItems() {
        List<Local> list = new ArrayList<>();

        List<? extends Local> items;
        switch (type) {
            case JOGOS: {
                items = GinasioHelper.getInstance().getGinasios();
                break;
            }
            case ALOJAS: {
                items = AlojamentoHelper.getInstance().getAlojamentos();
                break;
            }
            case FESTAS: {
                items = FestaHelper.getInstance().getFestas();
                break;
            }
            case PARCEIROS: {
                items = ParceiroHelper.getInstance().getParceiros();

                break;
            }
            default:
                return list;
        }

        list.addAll(items);


        return list;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.local_item_fragment, container, false);
        // Type is read from the arguments rather than kept only in the field, because a fragment
        // rebuilt by the system keeps its arguments but has no setType call.
        type = (Local.LocalTypes) getArguments().getSerializable("local_type");

        TextView empty = root.findViewById(R.id.local_item_empty);
        empty.setText(getEmptyText());

        EmptyRecyclerView listView = root.findViewById(R.id.local_item_list);
        listView.setEmptyView(empty);

        // Passing -1 as the selected position starts with every row collapsed, since adapter
        // positions begin at 0.
        LocalRowAdapter adapter = new LocalRowAdapter(loadItems(),
                type,
                getActivity(),
                -1);

        listView.setAdapter(adapter);

        CustomLayoutManager layoutManager = new CustomLayoutManager(getActivity());
        RecyclerViewDivider
                .with(getContext())
                .size(20)
                .color(0)
                .build()
                .addTo(listView);

        listView.setLayoutManager(layoutManager);

        return root;
    }

    /**
     * Keeps the type both in the field and in the arguments bundle. Call it before the fragment is
     * added, because setArguments is refused once the fragment's state has been saved.
     */
    public void setType(Local.LocalTypes type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putSerializable("local_type", type);
        setArguments(args);
    }
}
