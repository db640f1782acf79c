// Stand-in for the android-spinnerwheel library's vertical wheel, written for this project from its
// caller (EditAddrActivity and the dlg_city_select layout).
package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

/**
 * Shows visibleItems rows with the current item in the middle row, between two lines. A vertical
 * drag turns it one item per row height moved: dragging up goes to the next item.
 */
public class WheelVerticalView extends AbstractWheel {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;
    private float dragOffset;

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private float textSizePx() {
        int sp = adapter != null ? adapter.getTextSize() : 24;
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    private int itemHeight() {
        return Math.max(1, (int) (textSizePx() * 2));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemH = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - itemH / 2f, getWidth(), centerY - itemH / 2f, paint);
        canvas.drawLine(0, centerY + itemH / 2f, getWidth(), centerY + itemH / 2f, paint);
        if (adapter == null) {
            return;
        }
        paint.setTextSize(textSizePx());
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= adapter.getItemsCount()) {
                continue;
            }
            float rowCenter = centerY + (i - currentItem) * itemH + dragOffset;
            paint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
            CharSequence text = adapter.getItemText(i);
            canvas.drawText(text, 0, text.length(), x, rowCenter - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int itemH = itemHeight();
                dragOffset = event.getY() - downY;
                while (dragOffset <= -itemH && currentItem < adapter.getItemsCount() - 1) {
                    downY -= itemH;
                    dragOffset += itemH;
                    setCurrentItem(currentItem + 1);
                }
                while (dragOffset >= itemH && currentItem > 0) {
                    downY += itemH;
                    dragOffset -= itemH;
                    setCurrentItem(currentItem - 1);
                }
                dragOffset = Math.max(-itemH, Math.min(itemH, dragOffset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the wheel jumps straight back to the current item, with no fling and
                // no settling animation, unlike the library's wheel, which keeps turning after a
                // fling and then scrolls to the nearest item.
                dragOffset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
