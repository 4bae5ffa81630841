package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface ChartViewFactory {
    @NonNull
    RefreshFooter createChartView(@NonNull Context context, @NonNull RefreshLayout layout);
}
