package app.formulas;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * With a review info, launches the review flow and pops the procedure once it ends; when the
 * request fails, pops it at once.
 */
public final class ReviewRequestListener implements OnCompleteListener<ReviewInfo> {

    public final ReviewManager manager;
    public final ProcedimientosFragment fragment;

    public ReviewRequestListener(ReviewManager manager, ProcedimientosFragment fragment) {
        this.manager = manager;
        this.fragment = fragment;
    }

    @Override
    public void onComplete(@NonNull Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            manager.launchReviewFlow(fragment.requireActivity(), task.getResult())
                    .addOnCompleteListener(flow -> fragment.popProcedureFragment());
        } else {
            fragment.popProcedureFragment();
        }
    }
}
