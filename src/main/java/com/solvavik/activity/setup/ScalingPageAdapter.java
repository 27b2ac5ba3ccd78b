package com.solvavik.activity.setup;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solvavik.callback.ItemCallback;
import com.solvavik.general.KnApplication;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Estatistica;
import com.solvavik.models.Evento;
import com.solvavik.models.Universidade;
import com.solvavik.util.ColorUtils;
import com.solvavik.util.ImageLoader;

import java.util.List;
import java.util.Random;

/**
 * Carousel pager: one page per item (a circle with the item's image and its name below). The
 * circle of the selected page is drawn at selectedScale and its neighbours at sideScale, blending
 * between the two while the user swipes. The adapter is also the pager's page change listener and
 * reports the selected position to the callback.
 *
 * Pages are plain views; the fragment manager of the callers' signature is not needed for them.
 */
public class ScalingPageAdapter<T> extends PagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Which model the items are, so each page knows what to show.
     */
    public enum Types {
        EVENTS, MOD, UNI
    }

    // Court images of a modality are served by the same image cache as the home event image.
    private static final String IMAGE_URL = "https://server.example/index.php?r=imagem/getCacheUrl&id={ID}";

    private final List<T> items;
    private final ItemCallback<T> callback;
    private final float selectedScale;
    private final float sideScale;
    private final Types type;
    private final boolean clickEnabled;

    // Pages currently held by the pager, by position
    private final SparseArray<View> pages = new SparseArray<>();

    private int currentPosition = 0;

    /**
     * @param clickEnabled when true a tap on a page reports its item through ItemCallback.onItem
     */
    public ScalingPageAdapter(FragmentManager fm, List<T> items, ItemCallback<T> callback,
                              float selectedScale, float sideScale, Types type, boolean clickEnabled) {
        this.items = items;
        this.callback = callback;
        this.selectedScale = selectedScale;
        this.sideScale = sideScale;
        this.type = type;
        this.clickEnabled = clickEnabled;
    }

    /**
     * Starts on a random item, so no item is always the first one offered. Does not notify the
     * callback.
     */
    public void pickRandomStart() {
        if (getCount() > 0) {
            // nextInt needs a positive bound, so an empty list keeps position 0 instead of
            // throwing.
            currentPosition = new Random().nextInt(getCount());
        }
    }

    /**
     * Selects the position as a page change would, notifying the callback.
     */
    public void setPosition(int position) {
        // This only records the position and notifies the callback. It neither moves the pager nor
        // rescales pages already shown.
        onPageSelected(position);
    }

    public int getPosition() {
        return currentPosition;
    }

    /**
     * The selected item, or null when the position is outside the list.
     */
    public T getCurrent() {
        // Guards against an empty or missing list, and against a position set before the list
        // shrank.
        if (items != null && currentPosition >= 0 && currentPosition < items.size()) {
            return items.get(currentPosition);
        }

        return null;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View page = LayoutInflater.from(container.getContext())
                .inflate(R.layout.scaling_page, container, false);

        // The pager only asks for positions below getCount, so items is non-null here.
        bindPage(page, items.get(position));

        if (clickEnabled) {
            // The position is fixed when the page is made, so the listener checks it against the
            // list size again at tap time.
            page.setOnClickListener(new PageClickListener(position));
        }

        // Pages made after a selection get their size here, since onPageScrolled only reaches
        // pages that already exist.
        setScale(page, position == currentPosition ? selectedScale : sideScale);

        container.addView(page);
        // Only pages still attached are kept, because destroyItem removes them, so onPageScrolled
        // never scales a detached view.
        pages.put(position, page);

        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        pages.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The page leaving shrinks as the next one grows; every other page stays small.
        final float diff = selectedScale - sideScale;

        // With the 1.0 and 0.6 used by SetupFragment the difference is 0.4. At offset 0.25 the
        // page at position is drawn at 0.9 and the next one at 0.7, so the two always add up to
        // selectedScale plus sideScale.
        for (int i = 0; i < pages.size(); i++) {
            final int pagePosition = pages.keyAt(i);
            final float scale;

            // ViewPager reports the left page of the pair on screen, with positionOffset from 0 up
            // to 1 as the next page comes in.
            if (pagePosition == position) {
                scale = selectedScale - diff * positionOffset;
            } else if (pagePosition == position + 1) {
                scale = sideScale + diff * positionOffset;
            } else {
                scale = sideScale;
            }

            setScale(pages.valueAt(i), scale);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only pages created from now on read this. Pages already shown keep the size
        // onPageScrolled last gave them.
        currentPosition = position;

        if (callback != null) {
            callback.onPositionSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void setScale(View page, float scale) {
        // A layout without the circle is left unscaled rather than failing.
        final View circle = page.findViewById(R.id.scaling_page_circle);
        if (circle != null) {
            circle.setScaleX(scale);
            circle.setScaleY(scale);
        }
    }

    private void bindPage(View page, T item) {
        final View circle = page.findViewById(R.id.scaling_page_circle);
        final ImageView image = page.findViewById(R.id.scaling_page_image);
        final TextView name = page.findViewById(R.id.scaling_page_name);

        // White unless the item has a colour of its own
        final GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.WHITE);

        // Each item must be of the class matching type, or the cast below throws
        // ClassCastException.
        switch (type) {
            case UNI: {
                final Universidade universidade = (Universidade) item;
                background.setColor(ColorUtils.parseColorOrDefault(universidade.mCor));
                ImageLoader.loadUrlImage(KnApplication.getInstance().getApplicationContext(),
                        universidade.mLogoUrl, image, R.drawable.jogo_no_icon);
                name.setText(universidade.mNome);
                break;
            }
            case MOD: {
                final Estatistica.EstMod mod = (Estatistica.EstMod) item;
                // A null or empty court image ID shows the local sports icon and makes no request.
                if (TextUtils.isEmpty(mod.getImagemQuadraID())) {
                    image.setImageResource(R.drawable.sportsicon);
                } else {
                    ImageLoader.loadUrlImage(KnApplication.getInstance().getApplicationContext(),
                            IMAGE_URL.replace("{ID}", mod.getImagemQuadraID()), image, R.drawable.sportsicon);
                }
                name.setText(mod.getNome());
                break;
            }
            case EVENTS: {
                final Evento evento = (Evento) item;
                // 0 is fully transparent as an ARGB colour and is taken as no colour, so the
                // circle stays white.
                if (evento.getColor() != 0) {
                    background.setColor(evento.getColor());
                }
                // 0 is never a valid resource ID; the image then keeps whatever the layout gives
                // it.
                if (evento.getEventoLogoName() != 0) {
                    ImageLoader.loadResourceImage(evento.getEventoLogoName(), image);
                }
                name.setText(evento.getEventoName());
                break;
            }
        }

        // A new drawable is built for every page, so colouring one circle never changes another.
        circle.setBackground(background);
    }

    /**
     * Reports the tapped page's item.
     */
    private class PageClickListener implements View.OnClickListener {
        private final int position;

        PageClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (callback != null && position < getCount()) {
                callback.onItem(items.get(position));
            }
        }
    }
}
