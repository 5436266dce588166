// Stand-in for BadgeView (q.rorbin:badgeview), not served here: a badge (a number, a text or a
// dot) drawn over a target view.
package q.rorbin.badgeview;

public interface Badge {
    Badge setShowShadow(boolean showShadow);

    /** The text size, in sp when isSpValue, else in pixels. */
    Badge setBadgeTextSize(float size, boolean isSpValue);

    /** Where on the target the badge sits, e.g. Gravity.END | Gravity.TOP. */
    Badge setBadgeGravity(int gravity);

    /** The badge's distance from the target's edges, in dp when isDpValue, else in pixels. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    /** Shows the text; "" draws a dot and null hides the badge. */
    Badge setBadgeText(String text);

    int getBadgeBackgroundColor();

    void setBadgeBackgroundColor(int color);

    void hide(boolean animate);
}
