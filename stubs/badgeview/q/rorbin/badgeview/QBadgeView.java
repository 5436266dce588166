// Stand-in for BadgeView (q.rorbin:badgeview), not served here: a badge view laid over its target
// (a ViewGroup) through the target's overlay.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class QBadgeView extends View implements Badge {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect badgeBounds = new Rect();
    private final RectF drawBounds = new RectF();

    private int badgeNumber;
    /** When set, shown instead of the number. */
    private String badgeText;
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private float offsetX, offsetY;
    private boolean showShadow = true;
    private int backgroundColor = 0xFFE84E40;

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(backgroundColor);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(px(11, TypedValue.COMPLEX_UNIT_SP));
        offsetX = offsetY = px(1, TypedValue.COMPLEX_UNIT_DIP);
        setShadow();
    }

    /** Lays this badge over the target, which must be a ViewGroup, and follows its size. */
    public Badge bindTarget(final View target) {
        // The library accepts any target and puts it and the badge into a new container in the
        // target's parent, whereas this stub throws unless the target is itself a ViewGroup and
        // draws through its overlay.
        if (!(target instanceof ViewGroup)) {
            throw new IllegalArgumentException("QBadgeView needs a ViewGroup target");
        }
        ((ViewGroup) target).getOverlay().add(this);
        layout(0, 0, target.getWidth(), target.getHeight());
        target.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                layout(0, 0, right - left, bottom - top));
        return this;
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }

    /** Shows the number (above 99 as "99+"); 0 hides the badge and a negative number draws a dot. */
    public void setBadgeNumber(int number) {
        badgeNumber = number;
        badgeText = null;
        invalidate();
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        setShadow();
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue ? px(size, TypedValue.COMPLEX_UNIT_SP) : size);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? px(offsetX, TypedValue.COMPLEX_UNIT_DIP) : offsetX;
        this.offsetY = isDpValue ? px(offsetY, TypedValue.COMPLEX_UNIT_DIP) : offsetY;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeText(String text) {
        badgeText = text;
        badgeNumber = 0;
        invalidate();
        return this;
    }

    @Override
    public int getBadgeBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void setBadgeBackgroundColor(int color) {
        backgroundColor = color;
        backgroundPaint.setColor(color);
        setShadow();
        invalidate();
    }

    @Override
    public void hide(boolean animate) {
        // The animate argument is ignored here, whereas the library can play a hiding animation
        // when it is true.
        badgeText = null;
        badgeNumber = 0;
        invalidate();
    }

    /** The text drawn, "" for a dot, or null when the badge is hidden. */
    private String shownText() {
        if (badgeText != null) {
            return badgeText;
        }
        if (badgeNumber == 0) {
            return null;
        }
        return badgeNumber < 0 ? "" : badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = shownText();
        if (text == null) {
            return;
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float padding = px(text.isEmpty() ? 4 : 3, TypedValue.COMPLEX_UNIT_DIP);
        int height = Math.round(text.isEmpty() ? 2 * padding : textHeight + padding);
        int width = Math.max(height, Math.round(textPaint.measureText(text) + 2 * padding));
        Gravity.apply(badgeGravity, width, height, new Rect(0, 0, getWidth(), getHeight()),
                Math.round(offsetX), Math.round(offsetY), badgeBounds, getLayoutDirection());
        drawBounds.set(badgeBounds);
        canvas.drawRoundRect(drawBounds, height / 2f, height / 2f, backgroundPaint);
        if (!text.isEmpty()) {
            canvas.drawText(text, drawBounds.centerX(), drawBounds.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint);
        }
    }

    private void setShadow() {
        if (showShadow) {
            backgroundPaint.setShadowLayer(px(1, TypedValue.COMPLEX_UNIT_DIP), 0, px(1, TypedValue.COMPLEX_UNIT_DIP), 0x55000000);
        } else {
            backgroundPaint.clearShadowLayer();
        }
    }

    private float px(float value, int unit) {
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }
}
