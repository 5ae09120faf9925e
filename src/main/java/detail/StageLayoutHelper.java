package detail;

import android.view.View;
import android.widget.Button;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.detailactivity.HPDetailActivity;

import model.DetailStage;

/**
 * Shows the back, forward and skip buttons the current stage offers and labels forward; the
 * activity then hides what the moment does not allow.
 */
public final class StageLayoutHelper {

    public static void applyStage(HPDetailActivity activity) {
        DetailStage stage = activity.getCurrentStage();
        View back = activity.findViewById(R.id.action_back);
        Button forward = (Button) activity.findViewById(R.id.action_forward);
        View skip = activity.findViewById(R.id.action_skip);
        back.setVisibility(stage == DetailStage.Calibration ? View.GONE : View.VISIBLE);
        forward.setVisibility(View.VISIBLE);
        skip.setVisibility(stage == DetailStage.Calibration ? View.VISIBLE : View.GONE);
        forward.setText(activity.getString(stage == DetailStage.Review ? R.string.save_progress : R.string.nextstep));
    }
}
