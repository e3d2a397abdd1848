/*
 * Lets a ConstraintHelper push its own visibility and elevation onto the views it references by id
 * inside its parent ConstraintLayout. init reads two opt-in flags from the layout attributes. When
 * the helper is attached to a window, the helper's visibility is copied to each referenced view,
 * and its elevation is added to each view's translationZ. updatePreLayout and the visibility and
 * elevation setters call applyLayoutFeatures on a ConstraintLayout parent.
 */
package app.format;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Helper que aplica su visibilidad y su elevación a los views que referencia.
 */
public abstract class ReferencedViewsHelper extends ConstraintHelper {
	/**
	 * Both flags start false and are set only by init. onAttachedToWindow then reads them.
	 */
	public boolean applyVisibility;
	public boolean applyElevation;
	@Override
	public final void updatePreLayout(ConstraintLayout l) {
		applyLayoutFeatures(l);
	}
	@Override
	public final void init(AttributeSet attrs) {
		super.init(attrs);
		if (attrs != null) {
			TypedArray atrs = getContext().obtainStyledAttributes(attrs,androidx.constraintlayout.widget.R.styleable.ConstraintLayout_Layout);
			// Loops only over the attributes actually present in the XML, so a flag stays false
			// unless its index appears.
			for (int i = 0, len = atrs.getIndexCount(); i < len; i++) {
				int atr = atrs.getIndex(i);
				if ( atr == 6 ) {
					applyVisibility = true;
				} else if ( atr == 22 ) {
					applyElevation = true;
				}
			}

			// TypedArray objects must be recycled after reading.
			atrs.recycle();
		}
	}
	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		if ( this.applyVisibility || this.applyElevation ) {
			ViewParent parent = this.getParent();
			if ( parent instanceof ConstraintLayout ) {
				ConstraintLayout l = (ConstraintLayout)parent;
				int visibility = this.getVisibility();
				float elevation = this.getElevation();
				// mIds and mCount come from ConstraintHelper. Ids with no matching view in the
				// parent are skipped.
				for (int i = 0; i < this.mCount; ++i) {
					int viewId = this.mIds[i];
					View view = l.getViewById(viewId);
					if (view != null) {
						if (this.applyVisibility)
							view.setVisibility(visibility);
						// The elevation is added on top of each view's current translationZ and is
						// skipped when it is zero or negative.
						if ( this.applyElevation && elevation > 0.0f )
							view.setTranslationZ(view.getTranslationZ() + elevation);
					}
				}
			}
		}
	}
	@Override
	public void setElevation(float f) {
		super.setElevation(f);
		// Before attachment the parent is null, so the call only stores the elevation.
		ViewParent parent = this.getParent();
		if ( parent != null ) {
			if ( parent instanceof ConstraintLayout )
				applyLayoutFeatures((ConstraintLayout)parent);
		}
	}
	@Override
	public void setVisibility(int i) {
		super.setVisibility(i);
		ViewParent parent = this.getParent();
		if ( parent != null ) {
			if ( parent instanceof ConstraintLayout)
				applyLayoutFeatures((ConstraintLayout)parent);
		}
	}

	protected ReferencedViewsHelper() {
		super(null);
	}
}
