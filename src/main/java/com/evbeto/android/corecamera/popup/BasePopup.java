/*
 * Base for camera settings popups shown in a PopupWindowEx. A subclass's showContent calls
 * showWithLayout, which inflates the layout, lets a LayoutBinder wire it, then sizes and shows the
 * window. On Lollipop and newer it also plays a circular reveal and a staggered entry animation.
 * Hiding goes through tryAnimate too: both canDismiss, the window's dismiss condition, and
 * dismissPopup run the reveal backwards when they can and tell the PopupListener afterwards. Each
 * popup registers with the default EventBus when built and rotates its buttons on every Counter
 * event.
 */
package com.evbeto.android.corecamera.popup;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.evbeto.android.camera.compat.AndroidUtils;
import com.evbeto.android.corecamera.CameraSettings2;
import com.evbeto.android.corecamera.DisplayUtils;
import com.evbeto.android.corecamera.R;
import com.evbeto.android.corecamera.state.Counter;
import com.evbeto.android.corecamera.ui.HighlightImageButton;
import com.evbeto.android.corecamera.ui.PopupWindowEx;
import com.evbeto.android.corecamera.ui.ScrollCondition;
import com.evbeto.android.corecamera.utils.DeviceStateUtils;
import com.evbeto.android.corecamera.utils.ZoomState;

public abstract class BasePopup implements ScrollCondition {
    protected View contentView;
    PopupWindowEx popupWindow;
    private int animStyle;
    private View anchorView;
    PopupListener popupListener;
    /**
     * When set, a GrowUp popup's width becomes -1 (match parent) and a GrowRight popup's height
     * becomes -1.
     */
    private boolean growEnabled = false;
    /**
     * Set true only at the end of a successful showWithLayout. canDismiss clears it, so a repeated
     * dismiss request passes straight through while the reverse reveal runs.
     */
    boolean visible = false;
    /**
     * Counts views given the entry animation, and each later view starts 16 ms after the one
     * before.
     */
    private int staggerIndex = 0;
    /**
     * When true and the context is an Activity, the window is capped at the decor view size minus
     * 64 dp in each dimension.
     */
    private boolean fitToScreen = true;
    public Context context;
    public CameraSettings2 camera;

    public BasePopup(Context context, CameraSettings2 camera) {
        this.context = context;
        this.camera = camera;
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    public abstract void showContent();

    public final void showWithLayout(int popupLayoutId, LayoutBinder layoutBinder, int style, int gravity) {
        try {
            animStyle = style;
            contentView = LayoutInflater.from(context).inflate(popupLayoutId, null);
            layoutBinder.onViewInflated(contentView);
            // Applies the sticky Counter right after binding, while contentView is set, so the
            // content starts at the current rotation.
            onEvent((Counter) de.greenrobot.event.EventBus.getDefault().getStickyEvent(Counter.class));
            // An UNSPECIFIED measure gives the content's natural size, which becomes the window
            // size below.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // MAX_VALUE leaves the size uncapped when fitToScreen is off or the context isn't an
            // Activity.
            int screenWidth = Integer.MAX_VALUE;
            int screenHeight = Integer.MAX_VALUE;
            if (this.fitToScreen) {
                if (context instanceof Activity) {
                    screenWidth = ((Activity) context).getWindow().getDecorView().getWidth();
                    screenHeight = ((Activity) context).getWindow().getDecorView().getHeight();
                    // For example, a 1080 px-wide decor at density 3 loses 192 px, leaving a width
                    // cap of 888.
                    int paddingPx = DisplayUtils.dpToPx(64.0f, context.getResources());
                    screenWidth -= paddingPx;
                    screenHeight -= paddingPx;
                }
            }
            popupWindow = new PopupWindowEx(contentView, growEnabled && style == R.style.Animations_GrowUp ? -1 : Math.min(contentView.getMeasuredWidth(), screenWidth), growEnabled && style == R.style.Animations_GrowRight ? -1 : Math.min(contentView.getMeasuredHeight(), screenHeight));
            popupWindow.setDismissCondition(this);
            // When tryAnimate returns false, no reveal is used. The window's own style animation
            // applies instead, and the listener is told at once.
            if (!tryAnimate(style, true, new AfterShowRunnable(this))) {
                popupWindow.setAnimationStyle(style);
                if (popupListener != null) {
                    popupListener.onPopupShown(this);
                    onShowAnimationEnd();
                }
            }
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.showAtLocation(contentView, gravity, 0, 0);
            // The stagger counter is reset here, so each show starts its first view without delay.
            if (AndroidUtils.isAtLeastLollipop()) {
                staggerIndex = 0;
                animateViews(contentView);
            }
            visible = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called right after the listener's onPopupShown, and only when a listener is set.
     */
    protected void onShowAnimationEnd() {
    }

    public final BasePopup enableGrowAnimation() {
        growEnabled = true;
        return this;
    }

    public final BasePopup setAnchorView(View anchor) {
        anchorView = anchor;
        return this;
    }

    /**
     * Closes the popup from its own code, for example after a choice. The reset-and-dismiss step
     * runs after the reverse reveal, or at once when there is no reveal.
     */
    protected void dismissPopup() {
        Runnable afterAnim = new ResetDismissRunnable(this);
        if (!tryAnimate(animStyle, false, afterAnim)) {
            afterAnim.run();
        }
    }

    @Override
    public final boolean canDismiss() {
        if (!visible) {
            return true;
        }
        visible = false;
        if (tryAnimate(animStyle, false, new DismissRunnable(this))) {
            return false;
        }
        if (popupListener != null) {
            popupListener.onPopupDismissed();
        }
        return true;
    }

    @TargetApi(21)
    private boolean tryAnimate(int style, boolean show, Runnable afterAnim) {
        if (!AndroidUtils.isAtLeastLollipop()) {
            return false;
        }
        if (DeviceStateUtils.shouldSkipAnimations()) {
            return false;
        }
        if (style != R.style.Animations_GrowUp && style != R.style.Animations_GrowRight) {
            return false;
        }
        if (show) {
            // the reveal can only start once the popup content is attached to a window
            popupWindow.getContentView().getViewTreeObserver().addOnWindowAttachListener(new RevealAttachListener(this, afterAnim, style, show));
        } else {
            ZoomState params = computeRevealCircle(style, show);
            try {
                Animator anim = ViewAnimationUtils.createCircularReveal(popupWindow.getContentView(), params.centerX, params.centerY, params.startRadius, params.endRadius);
                anim.addListener(new RevealAnimatorListener(this, afterAnim));
                anim.start();
            } catch (IllegalStateException e) {
                afterAnim.run();
            }
        }
        return true;
    }

    /**
     * The reveal circle: its center in content coordinates and its start and end radius.
     */
    ZoomState computeRevealCircle(int style, boolean show) {
        float startRadius;
        float endRadius;
        float radius;
        int centerX;
        int centerY;
        int[] popupPos;
        // With an anchor, the circle is centred on the anchor's middle in content coordinates and
        // grows to the farthest content corner. For 400×300 content centred at (100, 300) the
        // corner distances are 100, 316, 424 and 300, giving 424.
        if (anchorView != null) {
            popupPos = new int[2];
            int[] anchorPos = new int[2];
            popupWindow.getContentView().getLocationOnScreen(popupPos);
            anchorView.getLocationOnScreen(anchorPos);
            centerX = (anchorPos[0] + (anchorView.getWidth() / 2)) - popupPos[0];
            centerY = (anchorPos[1] + (anchorView.getHeight() / 2)) - popupPos[1];
            radius = Math.max(DisplayUtils.distance((float) centerX, (float) centerY, 0.0f, (float) popupWindow.getContentView().getMeasuredHeight()), DisplayUtils.distance((float) centerX, (float) centerY, 0.0f, 0.0f));
            radius = Math.max(radius, DisplayUtils.distance((float) centerX, (float) centerY, (float) popupWindow.getContentView().getMeasuredWidth(), 0.0f));
            radius = Math.max(radius, DisplayUtils.distance((float) centerX, (float) centerY, (float) popupWindow.getContentView().getMeasuredWidth(), (float) popupWindow.getContentView().getMeasuredHeight()));
            startRadius = 0.0f;
            endRadius = radius;
        } else if (style == R.style.Animations_GrowUp) {
            centerX = popupWindow.getContentView().getMeasuredWidth() / 2;
            centerY = popupWindow.getContentView().getMeasuredHeight();
            startRadius = 0.0f;
            endRadius = (float) Math.hypot((double) popupWindow.getContentView().getMeasuredWidth(), (double) popupWindow.getContentView().getMeasuredHeight());
        } else {
            centerX = 0;
            centerY = popupWindow.getContentView().getMeasuredHeight() / 2;
            radius = popupWindow.getContentView().getMeasuredWidth();
            startRadius = 0.0f;
            endRadius = radius;
        }
        // hiding runs the reveal backwards
        if (!show) {
            startRadius = endRadius;
            endRadius = 0.0f;
        }
        ZoomState params = new ZoomState();
        params.centerX = centerX;
        params.centerY = centerY;
        params.startRadius = startRadius;
        params.endRadius = endRadius;
        return params;
    }

    public final BasePopup setPopupListener(PopupListener listener) {
        popupListener = listener;
        return this;
    }

    public final PopupListener getPopupListener() {
        return popupListener;
    }

    /**
     * Does nothing before content is inflated. The Counter rotation becomes degrees, negated when
     * the display is at ROTATION_270, and only the buttons are turned.
     */
    public void onEvent(Counter counter) {
        if (contentView != null) {
            float degrees = CameraSettings2.rotationToDegrees(counter.rotation);
            Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
            if (display.getRotation() == Surface.ROTATION_270) {
                degrees = -degrees;
            }
            rotateContent(degrees);
        }
    }

    protected void rotateContent(float degrees) {
        rotateViews(contentView, degrees);
    }

    /**
     * Walks the tree depth-first and rotates only HighlightImageButton leaves. While hidden they
     * are set directly, and only on Honeycomb or newer. While visible the rotation is animated.
     */
    private void rotateViews(View view, float degrees) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int position = 0; position < viewGroup.getChildCount(); position++) {
                rotateViews(viewGroup.getChildAt(position), degrees);
            }
        } else if ((view instanceof HighlightImageButton) && !this.visible) {
            if (DisplayUtils.isAtLeastHoneycomb()) {
                view.setRotation(degrees);
            }
        } else if ((view instanceof HighlightImageButton) && this.visible) {
            com.nineoldandroids.view.ViewPropertyAnimator.animate(view).rotation(degrees);
        }
    }

    /**
     * Depth-first, each button or text view gets dialog_animation_in, delayed 16 ms per view
     * before it. The fifth view starts after 64 ms.
     */
    private void animateViews(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                animateViews(viewGroup.getChildAt(i));
            }
        } else if ((view instanceof HighlightImageButton) || (view instanceof TextView)) {
            Animation anim = AnimationUtils.loadAnimation(this.context, R.anim.dialog_animation_in);
            anim.setStartOffset((long) (this.staggerIndex * 16));
            view.startAnimation(anim);
            this.staggerIndex++;
        }
    }
}
