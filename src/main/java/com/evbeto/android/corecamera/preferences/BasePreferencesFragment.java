/*
 * Shows a tabbed preferences screen. onCreateView inflates the themed layout, builds one image
 * button per TabInfo from getTabs, and may attach a circular reveal for the first display. The
 * initial tab appears only once the view has been laid out (layoutReady) and a Toggle has been
 * seen (eventReceived), whichever happens second; devices before JellyBean show tab 0 at once.
 * Each tab switch reloads the whole preferences resource, narrows it to the sub-screen keyed by
 * the tab tag, rescales icons and animates the header. Clicks on preferences whose keys are in
 * keys write a random float and post Defaults.
 */
package com.evbeto.android.corecamera.preferences;

import android.animation.Animator;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextSwitcher;

import com.evbeto.android.camera.compat.AndroidUtils;
import com.evbeto.android.corecamera.DisplayUtils;
import com.evbeto.android.corecamera.R;
import com.evbeto.android.corecamera.state.Defaults;
import com.evbeto.android.corecamera.state.Toggle;
import com.evbeto.android.corecamera.ui.HighlightImageButton;
import com.evbeto.android.corecamera.utils.DeviceStateUtils;
import com.evbeto.android.corecamera.utils.ViewAnimations;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BasePreferencesFragment extends PreferenceFragment implements
        Preference.OnPreferenceClickListener, View.OnClickListener {

    /**
     * Filled from getTabs in onCreateView. buildTabs sets each entry's button, so selectTab and
     * showTab need buildTabs to have run first.
     */
    private TabInfo[] tabs;

    private TextSwitcher titleSwitcher;

    private View tabIndicator;

    /**
     * Index into tabs of the tab on screen. It stays -1 until the first selectTab, and that value
     * makes the first title change skip its animation.
     */
    private int currentTab = -1;

    public final int getCurrentTab() {
        return this.currentTab;
    }

    /**
     * Keys of preferences that act as reset actions. It is created empty in onCreate, and after
     * every screen swap selectTab sets this fragment as the click listener of each one again.
     */
    List keys;

    /**
     * Set from the sticky Toggle's enabled flag in onCreate, or to true by the first Toggle
     * delivered to onEvent. ShowTabOnLayoutListener checks it after layout.
     */
    AtomicBoolean eventReceived = new AtomicBoolean(false);

    /**
     * Set by ShowTabOnLayoutListener after the first global layout. onEvent shows the initial tab
     * only when this is already true.
     */
    AtomicBoolean layoutReady = new AtomicBoolean(false);

    public BasePreferencesFragment() {
    }

    /**
     * Receives the tabTag of the newly selected tab, once on every switch.
     */
    protected abstract void setTabTitle(CharSequence title);

    /**
     * Called once per onCreateView. The array order is the button order, and each tabTag must be
     * the key of a PreferenceScreen in getPreferencesResource.
     */
    protected abstract TabInfo[] getTabs();

    /**
     * addPreferencesFromResource inflates this again on every tab switch.
     */
    protected abstract int getPreferencesResource();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keys = new ArrayList();

        // A sticky Toggle posted before this fragment existed still counts. Its enabled flag seeds
        // eventReceived, so the tab can appear on first layout without waiting for a new event.
        final Toggle toggle = (Toggle) EventBus.getDefault().getStickyEvent(
                Toggle.class);
        if (toggle != null) {
            this.eventReceived.set(toggle.enabled);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Makes a recreated fragment read firstTime as false in onCreateView and so skip the
        // reveal.
        outState.putBoolean("firstTime", false);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through a themed context so the layout uses PreferencesFragmentTheme whatever
        // the activity's theme is.
        ContextThemeWrapper context = new ContextThemeWrapper(getActivity(), R.style.PreferencesFragmentTheme);
        LayoutInflater localInflater = inflater.cloneInContext(context);
        View contentView = localInflater.inflate(R.layout.preferences, null);

        // The background is the activity theme's colorBackground, or opaque black (0xFF000000)
        // when the attribute is unset.
        TypedArray a = getActivity().getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.colorBackground});
        int backgroundColor = a.getColor(0, 0xFF000000);
        a.recycle();
        contentView.setBackgroundColor(backgroundColor);

        // getTabs must run before buildTabs, which reads tabs.
        this.tabs = getTabs();
        this.buildTabs(contentView);

        this.titleSwitcher = ((TextSwitcher) contentView.findViewById(R.id.tHeader));
        this.titleSwitcher.setFactory(new TitleViewFactory(this));

        // The reveal plays on a fresh start with no saved state. onSaveInstanceState always stores
        // false, so a restore after rotation skips it.
        boolean revealAnimation = true;

        if (savedInstanceState != null) {
            revealAnimation = savedInstanceState.getBoolean("firstTime", true);
        }

        if (revealAnimation) {
            // RevealLayoutListener removes itself on its first layout change, so the reveal runs
            // at most once per view.
            contentView.addOnLayoutChangeListener(new RevealLayoutListener(this));
        }

        return contentView;
    }

    // Execute a runnable with a reveal animation
    public final void runWithReveal(Runnable next) {

        // The hiding reveal plays only on Lollipop or later, in landscape, and when
        // DeviceStateUtils does not ask to skip animations. Otherwise next runs at once.
        int currentOrientation = this.getActivity().getResources().getConfiguration().orientation;

        if (!AndroidUtils.isAtLeastLollipop()
                || currentOrientation != Configuration.ORIENTATION_LANDSCAPE
                || DeviceStateUtils.shouldSkipAnimations()) {
            next.run();
            return;
        }

        Animator revealAnimator = null;
        // Without arguments there is no touch point, so no reveal is played.
        int cx = this.getArguments() != null ? this.getArguments().getInt("cx", -1) : -1;
        int cy = this.getArguments() != null ? this.getArguments().getInt("cy", -1) : -1;
        if (cx >= 0 && cy >= 0) {
            View v = this.getView();
            // cx and cy are relative to the view, so adding its left and top gives the start point
            // in parent coordinates. The four distances below are therefore the distances from
            // (cx, cy) to each corner.
            int startX = v.getLeft() + cx;
            int startY = v.getTop() + cy;

            int distTopLeft = (int) Math.hypot(startX - v.getLeft(), startY - v.getTop());
            int distTopRight = (int) Math.hypot(v.getRight() - startX, startY - v.getTop());
            int distBottomLeft = (int) Math.hypot(startX - v.getLeft(), v.getBottom() - startY);
            int distBottomRight = (int) Math.hypot(v.getRight() - startX, v.getBottom() - startY);
            // The radius is the distance to the farthest corner, so at the start the circle covers
            // the whole view. Example: a view spanning (0,0) to (1000,600) with cx=200 and cy=100
            // gives 223, 806, 538 and 943, so finalRadius is 943.
            int finalRadius = Collections.max(Arrays.asList(distTopLeft, distTopRight, distBottomLeft, distBottomRight));
            // The circle shrinks from finalRadius to 0 over 600 ms, hiding the view toward the
            // touch point.
            revealAnimator = ViewAnimationUtils.createCircularReveal(this.getView(), cx, cy, finalRadius, 0);
            revealAnimator.setInterpolator(new DecelerateInterpolator(2.0f));
            revealAnimator.setDuration(600);
        }

        if (revealAnimator != null) {
            // RunnableAnimatorListener runs next only when the animation ends, so the caller's
            // action waits until the view has disappeared.
            revealAnimator.addListener(new RunnableAnimatorListener(this, next));
            revealAnimator.start();
        } else {
            next.run();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // On JellyBean and later the first tab waits for the first global layout and a Toggle.
        // Older versions show tab 0 straight away and ignore the initialTab argument.
        if (DisplayUtils.isJellyBeanOrLater()) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ShowTabOnLayoutListener(this, view));
        } else {
            this.showTab(0);
        }
    }

    /**
     * Hook called after each tab's PreferenceScreen is set and before its icons are scaled, so
     * overrides can change or remove preferences on the new screen, for example with
     * removePreference2.
     */
    protected void onPreferencesLoaded() {

    }

    /**
     * EventBus delivers this only while the fragment is resumed. Only the first Toggle after
     * eventReceived was false is acted on, and it shows the initial tab only if it is enabled and
     * layout has already happened; otherwise ShowTabOnLayoutListener shows the tab later.
     */
    public void onEvent(Toggle event) {
        if (!this.eventReceived.get() && event != null) {
            this.eventReceived.set(true);
            if (event.enabled && this.layoutReady.get()) {
                showInitialTab();
            }
        }
    }

    /**
     * Takes initialTab from the arguments, defaulting to 0. Out-of-range values also fall back to
     * 0, so with 3 tabs an argument of 5 or -1 shows tab 0.
     */
    public final void showInitialTab() {
        int initialTab = 0;

        if (this.getArguments() != null) {
            initialTab = this.getArguments().getInt("initialTab", 0);
        }

        if (initialTab < 0 || initialTab >= tabs.length) {
            initialTab = 0;
        }

        showTab(initialTab);
    }

    /**
     * Selects by the button's tag without animation, because this path serves the first display.
     */
    private void showTab(int tabIndex) {
        Log.e("Preferences", "showTab(" + tabIndex + ")");
        selectTab(this.tabs[tabIndex].button.getTag(), false);
    }

    private void buildTabs(View contentView) {
        Log.e("Preferences", "buildTabs(...)");

        LinearLayout tabButtons = (LinearLayout) contentView.findViewById(R.id.lPreferenceTabs);
        // Clears any old buttons, then adds one per tab in tabs order.
        tabButtons.removeAllViews();

        this.tabIndicator = contentView.findViewById(R.id.selectedTabIndicator);

        for (int i = 0; i < this.tabs.length; i++) {
            HighlightImageButton button = (HighlightImageButton) LayoutInflater
                    .from(getActivity())
                    .inflate(R.layout.preference_button, null);
            button.setImageResource(this.tabs[i].iconResource);
            // Each button is 60dp square, converted to pixels for the current density.
            button.setLayoutParams(new ViewGroup.LayoutParams(
                    DisplayUtils.dpToPx(60.0f, this.getResources()),
                    DisplayUtils.dpToPx(60.0f, this.getResources())));
            // onClick and selectTab find tabs by this tag, so when two tabs share a tag the first
            // one always wins.
            button.setTag(this.tabs[i].tabTag);
            button.setOnClickListener(this);

            this.tabs[i].button = button;
            tabButtons.addView(button);
        }
    }

    /**
     * Only preferences whose key is in keys are handled, and they return true. Any other
     * preference returns false, so its default click handling still applies.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean result = false;
        if (keys.contains(preference.getKey())) {
            // Store a random value under the key so the change is noticed,
            // then post a defaults event.
            SharedPreferences.Editor e = preference.getEditor();
            e.putFloat(preference.getKey(), (float) Math.random());
            // commit writes synchronously, so the value is stored before Defaults is posted.
            e.commit();

            EventBus.getDefault().post(new Defaults());

            result = true;
        }

        return result;
    }

    /**
     * The list inside the fragment's view that shows the current PreferenceScreen. The view must
     * already exist.
     */
    private ListView getTabListView() {
        return (ListView) getView().findViewById(android.R.id.list);
    }

    @Override
    public void onClick(View view) {
        // The button's tag is its tab's tabTag, set in buildTabs.
        selectTab(view.getTag(), true);
    }

    /**
     * Finds the tab whose button tag equals tag and leaves the screen unchanged if that tab is
     * already current, though the trailing loop still reattaches click listeners. With animations
     * the indicator slides and the list fades in from alpha 0; without them the indicator jumps
     * into place.
     */
    private void selectTab(Object tag, boolean useAnimations) {
        for (int i = 0; i < this.tabs.length; i++) {
            final TabInfo tab = this.tabs[i];
            if (!tab.button.getTag().equals(tag) || i == this.currentTab) {
                continue;
            }

            if (useAnimations) {
                ViewAnimations.animateTo(this.tabIndicator, tab.button.getLeft(),
                        tab.button.getTop());
                ListView tabListView = this.getTabListView();
                if (DisplayUtils.supportsViewAlpha()) {
                    tabListView.setAlpha(0.0f);
                }
            } else {
                // Without animation the indicator is placed directly at the button's left and top.
                this.tabIndicator.setX(tab.button.getLeft());
                this.tabIndicator.setY(tab.button.getTop());

            }

            // switch PreferenceScreen
            this.addPreferencesFromResource(getPreferencesResource());
            // Adds the full resource again, finds the tab's sub-screen by its key (the tabTag) and
            // makes it the root. The tabTag must be a PreferenceScreen key in the resource,
            // because screen is used below with no null check.
            PreferenceScreen screen = (PreferenceScreen) this.findPreference(tab.tabTag);
            this.setPreferenceScreen(screen);

            this.onPreferencesLoaded();

            // Runs after onPreferencesLoaded, so icons on preferences added by the hook are scaled
            // too.
            scaleIcons(this.getPreferenceScreen());

            // The cast holds because every button tag is a tabTag set in buildTabs.
            this.setTabTitle((CharSequence) tab.button.getTag());

            if (useAnimations) {
                // Fades the list back to full alpha, pairing with the setAlpha(0) above. Where
                // view alpha is not supported the list was never hidden.
                this.getTabListView().animate().alpha(1);
            }

            // animate text
            if (i < this.currentTab) {
                // Moving to a lower index slides the title in from the top; any other move slides
                // it in from the bottom.
                this.titleSwitcher.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.slide_in_top));
                this.titleSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.slide_out_top));
            } else {
                this.titleSwitcher.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.slide_in_bottom));
                this.titleSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.slide_out_bottom));
            }

            // Animated setText is used only for clicks after a tab is already showing.
            // showInitialTab passes no animation, so it always sets the text directly.
            if (this.currentTab != -1 && useAnimations) {
                // If it is not the first time, run text animation when changing
                // tabs
                this.titleSwitcher.setText(screen.getTitle());
            } else {
                // If it is the first time, don't display animation
                this.titleSwitcher.setCurrentText(screen.getTitle());
            }

            // Stored before the break so the next call compares against this tab and picks the
            // slide direction from it.
            this.currentTab = i;
            break;
        }

        // Add listener back
        for (Object key : keys) {
            // Each switch creates new Preference objects from the resource, so listeners from the
            // previous screen are gone and must be set again. Keys that are not on the current tab
            // are skipped.
            Preference preference = this.findPreference((String) key);
            if (preference != null) {
                preference.setOnPreferenceClickListener(this);
            }
        }
    }

    /**
     * Walks nested groups depth first and replaces each BitmapDrawable icon with a copy scaled to
     * 24dp square. Other drawable types and missing icons are left as they are.
     */
    private void scaleIcons(PreferenceGroup screen) {
        int finalSize = DisplayUtils.dpToPx(24.0f, this.getResources());
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            if (screen.getPreference(i) instanceof PreferenceGroup) {
                scaleIcons((PreferenceGroup) screen.getPreference(i));
            } else {
                final Preference preference = screen.getPreference(i);
                Drawable icon = preference.getIcon();
                if (icon != null && icon instanceof BitmapDrawable) {
                    Bitmap scaledIcon = Bitmap.createScaledBitmap(((BitmapDrawable) icon).getBitmap(), finalSize, finalSize, true);
                    preference.setIcon(new BitmapDrawable(this.getResources(), scaledIcon));
                }
            }
        }
    }

    /**
     * Removes the first preference with this key in the current screen, searching nested groups.
     * Returns false when nothing matches.
     */
    protected final boolean removePreference2(final String key) {
        return removePreferenceRecursive(this.getPreferenceScreen(), key);
    }

    /**
     * The search is depth first and stops at the first removal, so a duplicated key loses only one
     * preference. Groups are only descended into and are never compared against the key.
     */
    private boolean removePreferenceRecursive(PreferenceGroup preferenceGroup, final String key) {
        boolean containsKey = false;
        for (int i = 0; i < preferenceGroup.getPreferenceCount(); i++) {
            if (preferenceGroup.getPreference(i) instanceof PreferenceGroup) {
                if (removePreferenceRecursive((PreferenceGroup) preferenceGroup.getPreference(i), key)) {
                    containsKey = true;
                    break;
                }
            } else if (preferenceGroup.getPreference(i).getKey().equals(key)) {
                preferenceGroup.removePreference(preferenceGroup.getPreference(i));
                containsKey = true;
                break;
            }
        }
        return containsKey;
    }

    @Override
    public void onResume() {

        // Registering makes EventBus deliver Toggle events to onEvent while the fragment is
        // resumed. Sticky Toggles posted earlier were already read in onCreate.
        EventBus.getDefault().register(this);

        super.onResume();
    }

    @Override
    public void onPause() {
        // After this, Toggle events posted while the fragment is paused do not reach onEvent.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

}
