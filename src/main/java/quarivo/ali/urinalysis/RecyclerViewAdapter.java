/*
 * Each bind fills a row's texts, icon and legend from its RecyclerViewRow and draws a fresh plot
 * bitmap from the row's levels and times. onCreateViewHolder inflates custom_row, and MyViewHolder
 * looks up its views once per inflated row. onBindViewHolder then copies the row into those views.
 * drawPlot finds the ranges of values and times, maps each reading to a point through scale, joins
 * the points in time order and marks each one with a dot.
 */
package quarivo.ali.urinalysis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Binds RecyclerViewRow items to custom_row rows of the history screen: one row per test with its
 * latest status and a plot of its stored levels over time.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

    /**
     * Size of the plot bitmap; the ImageView stretches it over the test's background.
     */
    static final int PLOT_WIDTH = 400;
    static final int PLOT_HEIGHT = 100;
    /**
     * The margin keeps dots of radius 5 inside the bitmap: a dot at x = 10 spans 5 to 15.
     */
    static final int PLOT_MARGIN = 10;

    /**
     * The constructor keeps the caller's list itself, not a copy, so getItemCount and
     * onBindViewHolder see any later changes the caller makes to it.
     */
    List<RecyclerViewRow> data = Collections.emptyList();
    private LayoutInflater inflator;

    public RecyclerViewAdapter(Context context, List<RecyclerViewRow> data) {
        inflator = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so custom_row's layout params apply.
        View view = inflator.inflate(R.layout.custom_row, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int i) {
        RecyclerViewRow current = data.get(i);
        viewHolder.title.setText(current.Title);
        viewHolder.titleDescription.setText(current.TitleDescription);
        viewHolder.status.setText(current.Status);
        viewHolder.description.setText(current.Description);
        viewHolder.icon.setImageResource(current.iconId);
        viewHolder.plot.setBackgroundResource(current.imageBackground);
        // The plot is redrawn on every bind, including rebinds of recycled rows; PlotValues needs
        // at least one value, and DomainValues must be at least as long.
        viewHolder.plot.setImageBitmap(drawPlot(current.PlotValues, current.DomainValues));
        viewHolder.legend.setImageResource(current.legends);
    }

    /**
     * Plots the levels against the reading times, joined by lines in time order: the earliest
     * reading on the left, the latest on the right, the highest level at the top. A single value
     * sits in the middle of its axis.
     */
    private Bitmap drawPlot(Number[] values, long[] domain) {
        Bitmap plot = Bitmap.createBitmap(PLOT_WIDTH, PLOT_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(plot);
        // The ranges start from element 0, so an empty array fails here; the loop then checks
        // element 0 again without harm.
        double minValue = values[0].doubleValue(), maxValue = minValue;
        long minTime = domain[0], maxTime = minTime;
        for (int j = 0; j < values.length; j++) {
            minValue = Math.min(minValue, values[j].doubleValue());
            maxValue = Math.max(maxValue, values[j].doubleValue());
            minTime = Math.min(minTime, domain[j]);
            maxTime = Math.max(maxTime, domain[j]);
        }
        float[] xs = new float[values.length];
        float[] ys = new float[values.length];
        for (int j = 0; j < values.length; j++) {
            // Example: times 1000, 2000 and 3000 map to x = 10, 200 and 390.
            xs[j] = scale(domain[j], minTime, maxTime, PLOT_MARGIN, PLOT_WIDTH - PLOT_MARGIN);
            // The y range runs from 90 down to 10, so the highest level lands at the top; with
            // levels 1 to 5, level 3 gives 90 + (2/4)(-80) = 50.
            ys[j] = scale(values[j].doubleValue(), minValue, maxValue, PLOT_HEIGHT - PLOT_MARGIN, PLOT_MARGIN);
        }
        Integer[] byTime = new Integer[values.length];
        for (int j = 0; j < values.length; j++)
            byTime[j] = j;
        // Only the indexes are sorted, so xs and ys stay aligned with values; readings listed out
        // of time order are still joined left to right, and equal times keep their order.
        Arrays.sort(byTime, (a, b) -> Long.compare(domain[a], domain[b]));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setColor(Color.DKGRAY);
        // With a single reading no line is drawn, only its dot.
        for (int j = 1; j < values.length; j++)
            canvas.drawLine(xs[byTime[j - 1]], ys[byTime[j - 1]], xs[byTime[j]], ys[byTime[j]], paint);
        paint.setColor(Color.RED);
        // Dots are drawn after the lines so they sit on top of them.
        for (int j = 0; j < values.length; j++)
            canvas.drawCircle(xs[j], ys[j], 5, paint);
        return plot;
    }

    private static float scale(double value, double min, double max, float from, float to) {
        // A flat range would divide by zero; for example, three readings all at level 2 get y =
        // (90 + 10) / 2 = 50.
        if (max == min)
            return (from + to) / 2;
        return (float) (from + (value - min) / (max - min) * (to - from));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView titleDescription;
        TextView status;
        TextView description;
        ImageView icon;
        ImageView plot;
        ImageView legend;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.textView_Title);
            titleDescription = itemView.findViewById(R.id.textView_TitleDescription);
            status = itemView.findViewById(R.id.textView_Status);
            description = itemView.findViewById(R.id.textView_Description);
            icon = itemView.findViewById(R.id.image_status);
            plot = itemView.findViewById(R.id.image_plot);
            legend = itemView.findViewById(R.id.image_legend);
        }
    }
}
