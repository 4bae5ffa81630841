package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ChartViewFactory {
    @NonNull
    ChartViewComponent createChartView(@NonNull Context context, @NonNull RefreshLayout layout);
}
