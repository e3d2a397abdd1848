package app.geometry;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class FloatingButtonScrollListener implements View.OnScrollChangeListener {
    public final ExtendedFloatingActionButton btnFloating;
    public final NestedScrollView scroll;

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        // Scrolling down more than 10 pixels shrinks the button and scrolling up extends it, so
        // small movements leave the button alone.
        if (scrollY > oldScrollY + 10 && btnFloating.isExtended()) {
            btnFloating.shrink();
        }

        if (scrollY < oldScrollY - 10 && !btnFloating.isExtended()) {
            btnFloating.extend();
        }

        // al llegar al final del contenido se vuelve a mostrar el botón
        View view = scroll.getChildAt(scroll.getChildCount() - 1);
        int diff = view.getBottom() - (scroll.getHeight() + scroll.getScrollY());
        if (diff == 0) {
            btnFloating.extend();
        }
    }

    public FloatingButtonScrollListener(ExtendedFloatingActionButton btnFloating, NestedScrollView scroll) {
        this.btnFloating = btnFloating;
        this.scroll = scroll;
    }
}
