package res;

import org.dalnozo.R;

/**
 * Drawable ids used by the floating buttons.
 */
public class DrawableIds {
    public static final int floatBtnBackground = R.drawable.float_btn;
}
