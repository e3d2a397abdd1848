// Stand-in for the KaTeX MathView (not served here): a text view that shows the LaTeX text it is
// given as it is, without rendering it.
package katex.hourglass.in.mathlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public final class MathView extends TextView {
    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayText(String text) {
        setText(text);
    }
}
