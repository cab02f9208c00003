/*
 * Shows an axis-aligned crop box over the view's content that the user edits by touch. Four corner
 * handles (ColorBall, each a bitmap plus a Point) and a translucent box spanning them are drawn.
 * The points array and the colorballs list keep the corners in matching order, with 0 and 2 on one
 * diagonal and 1 and 3 on the other. A first touch creates the corners, later touches select the
 * nearest handle, moves drag it while its two neighbours are re-derived, and onDraw repaints from
 * points. croppedVerticies reports the box as left, top, right, bottom.
 */
package quarivo.ali.urinalysis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class DrawView extends View {

    /**
     * Clamping limits for touch coordinates, refreshed from the view size on every onDraw; until
     * the first draw they are all 0.
     */
    int topBound;
    int bottomBound;
    int leftBound;
    int rightBound;
    Paint paint;
    Canvas canvas;

    /**
     * Corner positions in handle order; onDraw draws nothing while points[3] is null.
     */
    Point points[] = new Point[4];
    /**
     * Index into colorballs of the handle being dragged; -1 stops ACTION_MOVE from moving
     * anything.
     */
    private int balID = 0;
    /**
     * 1 when a handle on the 0–2 diagonal is dragged and 2 for the 1–3 diagonal; it decides which
     * pair a move recomputes.
     */
    int groupId = -1;
    private ArrayList<ColorBall> colorballs = new ArrayList<ColorBall>();
    /**
     * Handle bitmap size, taken from ball 0 in onDraw and used to centre every handle image on its
     * point.
     */
    int bw = 0;
    int bh = 0;

    public DrawView(Context context) {
        super(context);
        paint = new Paint();
        setFocusable(true);
        canvas = new Canvas();
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        setFocusable(true);
        canvas = new Canvas();
    }
    public DrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        setFocusable(true);
        canvas = new Canvas();
    }

    /**
     * Adopts the array as points and wraps each Point in a new handle, so handles and array share
     * Point objects and a drag moves both. A second call appends further handles rather than
     * replacing the existing ones.
     */
    public void addPoints(Point[] new_points) {
        points = new_points;
        for (Point pt : points) {
            colorballs.add(new ColorBall(getContext(), R.drawable.ic_circle, pt));
        }
    }

    /**
     * Moves handles 0–3 to the new coordinates and redraws, so at least four handles must already
     * exist (from addPoints or a first touch) or get throws. Afterwards points refers to
     * new_points while the handles keep their own Point objects, which is why ACTION_MOVE copies
     * handle positions back into points.
     */
    public void setPoints(Point[] new_points) {
        points = new_points;

        paint.setColor(Color.CYAN);

        colorballs.get(0).setX(points[0].x);
        colorballs.get(0).setY(points[0].y);
        colorballs.get(1).setX(points[1].x);
        colorballs.get(1).setY(points[1].y);
        colorballs.get(2).setX(points[2].x);
        colorballs.get(2).setY(points[2].y);
        colorballs.get(3).setX(points[3].x);
        colorballs.get(3).setY(points[3].y);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        topBound = 0;
        bottomBound = getHeight();
        leftBound = 0;
        rightBound = getWidth();
        if(points[3]!= null){

            bw = colorballs.get(0).getWidthOfBall();
            bh = colorballs.get(0).getHeightOfBall();

            // find extreme coordinates in x and y directions
            int left = points[0].x;
            int top = points[0].y;
            int right = points[0].x;
            int bottom = points[0].y;

            // The min/max scan lets the box cover the corners in any order; corners (100,200),
            // (100,230), (130,230) and (130,200) give left 100, top 200, right 130, bottom 230.
            for (int i=1; i<points.length; i++)
            {
                if (left > points[i].x)
                    left = points[i].x;

                if (top > points[i].y)
                    top = points[i].y;

                if (right < points[i].x)
                    right = points[i].x;

                if (bottom < points[i].y)
                    bottom = points[i].y;
            }

            paint.setAntiAlias(true);
            paint.setDither(true);

            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(5f);
            paint.setStyle(Paint.Style.STROKE);
            // The outline and the fill use the same RGB with different alpha bytes, so the edge
            // stays stronger than the translucent interior.
            paint.setColor(Color.parseColor("#AADB1255"));
            paint.setStrokeWidth(2);
            canvas.drawRect(left, top, right, bottom, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#55DB1255"));
            paint.setStrokeWidth(0);
            canvas.drawRect(left, top, right, bottom, paint);

            paint.setColor(Color.BLUE);
            paint.setTextSize(30);
            paint.setStrokeWidth(0);
            for (int i=0; i<colorballs.size(); i++)
            {
                ColorBall ball = colorballs.get(i);
                // Subtracting half the bitmap size centres each handle image on its point, the
                // same centre ACTION_DOWN measures distances from.
                canvas.drawBitmap(ball.getBitmap(),
                        ball.getX() - bw /2,
                        ball.getY() - bh /2, paint);
            }


        }
    }

    /**
     * Returns {left, top, right, bottom} from handles 0 and 2, which sit on one diagonal, ordering
     * each pair so left ≤ right and top ≤ bottom. For example, handle 0 at (130,230) and handle 2
     * at (100,200) give {100,200,130,230}. With no handles it returns all zeros.
     */
    public int [] croppedVerticies(){
        int[] v= new int[4];
        if(colorballs.size() ==0){
            v= new int [] {0,0,0,0};
        }else{
            ColorBall ball1 = colorballs.get(0);
            ColorBall ball4 = colorballs.get(2);
            if(ball1.getX() < ball4.getX()){
                v[0] = ball1.getX();
                v[2] = ball4.getX();
            }else{
                v[0] = ball4.getX();
                v[2] = ball1.getX();
            }

            if(ball1.getY() < ball4.getY()){
                v[1] = ball1.getY();
                v[3] = ball4.getY();
            }else{
                v[1] = ball4.getY();
                v[3] = ball1.getY();
            }
        }
        return v;
    }

    /**
     * Returning true claims the gesture, so the view keeps receiving the MOVE and UP events that
     * follow a DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventaction = event.getAction();

        int X = (int)event.getX();
        int Y = (int)event.getY();

        //limit x and y
        if(X < leftBound)
            X = leftBound;
        if(X > rightBound)
            X = rightBound;

        if(Y < topBound)
            Y = topBound;
        if(Y > bottomBound)
            Y = bottomBound;

        // One distance per handle, sized for four handles.
        double[] radii = new double[4];
        switch (eventaction)
        {
            case MotionEvent.ACTION_DOWN:

                if (points[0] == null)
                {
                    // first touch creates a small rectangle at the touch point
                    points[0] = new Point(); points[0].x = X; points[0].y = Y;
                    points[1] = new Point(); points[1].x = X; points[1].y = Y + 30;
                    points[2] = new Point(); points[2].x = X + 30; points[2].y = Y + 30;
                    points[3] = new Point(); points[3].x = X + 30; points[3].y = Y;

                    // Handle 2, at (X+30, Y+30) and diagonal to the touch point, becomes the
                    // dragged handle so the following moves stretch the new box; a touch at
                    // (100,200) gives corners (100,200), (100,230), (130,230), (130,200).
                    balID = 2;
                    groupId = 1;

                    for (Point pt : points) {
                        colorballs.add(new ColorBall(getContext(), R.drawable.ic_circle, pt));
                    }
                }
                else
                {
                    balID = -1;
                    groupId = -1;
                    for (int i=0; i<colorballs.size(); i++)
                    {
                        ColorBall ball = colorballs.get(i);
                        // Balls are drawn centred on their points (see onDraw).
                        int centerX = ball.getX();
                        int centerY = ball.getY();
                        paint.setColor(Color.CYAN);

                        // Euclidean distance from the touch to the handle centre; the int
                        // differences are squared before the sum is widened to double.
                        double radCircle  = Math.sqrt(((centerX-X)*(centerX-X)) + (centerY-Y)*(centerY-Y));
                        radii[i] = radCircle;
                    }


                    // select the ball closest to the touch
                    double minRadius = radii[0];
                    int minRadiusIndex = 0;
                    // The strict less-than hands a tie to the lower index.
                    for(int i = 1; i < colorballs.size(); i++) {
                        if (radii[i]  < minRadius) {
                            minRadius = radii[i];
                            minRadiusIndex = i;
                        }
                    }

                    // Handles 0 and 2 form group 1 and handles 1 and 3 form group 2, which tells
                    // ACTION_MOVE which diagonal is being dragged.
                    balID = minRadiusIndex;
                    //find which group
                    if (balID == 1 || balID == 3) {
                        groupId = 2;
                    } else {
                        groupId = 1;
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (balID > -1 )
                {

                    colorballs.get(balID).setX(X);
                    colorballs.get(balID).setY(Y);

                    paint.setColor(Color.CYAN);

                    // In group 1, handle 1 takes 0's x and 2's y, and handle 3 takes 2's x and 0's
                    // y. The else branch mirrors this for group 2, keeping the four handles on an
                    // axis-aligned rectangle. Dragging handle 2 to (150,260) with handle 0 at
                    // (100,200) puts handle 1 at (100,260) and handle 3 at (150,200).
                    if (groupId == 1) {
                        colorballs.get(1).setX(colorballs.get(0).getX());
                        colorballs.get(1).setY(colorballs.get(2).getY());
                        colorballs.get(3).setX(colorballs.get(2).getX());
                        colorballs.get(3).setY(colorballs.get(0).getY());
                    }
                    else {
                        colorballs.get(0).setX(colorballs.get(1).getX());
                        colorballs.get(0).setY(colorballs.get(3).getY());
                        colorballs.get(2).setX(colorballs.get(3).getX());
                        colorballs.get(2).setY(colorballs.get(1).getY());
                    }

                    // Copies handle positions into points, which onDraw reads, for the case where
                    // setPoints left the array and the handles on separate Point objects.
                    points[0].x = colorballs.get(0).getX(); points[0].y = colorballs.get(0).getY();
                    points[1].x = colorballs.get(1).getX(); points[1].y = colorballs.get(1).getY();
                    points[2].x = colorballs.get(2).getX(); points[2].y = colorballs.get(2).getY();
                    points[3].x = colorballs.get(3).getX(); points[3].y = colorballs.get(3).getY();

                    invalidate();
                }
                break;
            // Lifting the finger leaves balID set; the next ACTION_DOWN reselects a handle.
            case MotionEvent.ACTION_UP:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * A corner handle: a decoded bitmap plus a Point it reads and writes in place, so setX and
     * setY change the caller's Point object.
     */
    public static class ColorBall
    {

        Bitmap bitmap;
        Context mContext;
        Point point;
        int id;
        /**
         * Shared by every ColorBall, so ids keep rising across all views and are not reused while
         * the class stays loaded.
         */
        static int count = 0;

        public ColorBall (Context context, int resourceId, Point point)
        {
            id = count++;
            // Each handle decodes its own bitmap from the resource.
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            mContext = context;
            this.point = point;
        }

        public int getWidthOfBall()
        {
            return bitmap.getWidth();
        }

        public int getHeightOfBall()
        {
            return bitmap.getHeight();
        }

        public Bitmap getBitmap()
        {
            return bitmap;
        }

        public int getX()
        {
            return point.x;
        }

        public int getY()
        {
            return point.y;
        }

        public int getID() { return id; }

        public void setX(int x)
        {
            point.x = x;
        }

        public void setY(int y)
        {
            point.y = y;
        }
    };
}
