/*
 * Shows a prompt to install or update sticker packs, with a swipeable gallery of preview pictures,
 * a row of indicator dots, a description and an action button. onCreate reads the type, stamps the
 * start time and builds the texts; onCreateView then builds the gallery and dots from the shared
 * picture list and reports a show event. Page changes reach the dots through PageChangeListener,
 * and the button reports a click and hands control to the activity through StoreRequestListener.
 */
package com.nornelia.photogrid.material.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nornelia.photogrid.material.PhotogridResources;
import com.nornelia.photogrid.material.StoreRequestListener;
import com.nornelia.photogrid.material.infoc.report.PackPromptReporter;
import com.nornelia.photogrid.sticker.StickerManager;
import com.nornelia.photogrid.sticker.s337.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PackPromptFragment extends Fragment {
    /**
     * newInstance accepts only values from 1 to 2, and the value is also sent to the reporter as
     * its first byte.
     */
    public static final int FRAGMENT_TYPE_INSTALL = 1;
    public static final int FRAGMENT_TYPE_UPDATE = 2;

    private StoreRequestListener listener;
    private int packType;
    /**
     * Set once in onCreate and sent with both the show and the click report.
     */
    private long startTime;

    private String title;
    private String actionText;

    /**
     * Stays null until onCreateView runs, which is why PageChangeListener checks it before use.
     */
    private RadioGroup indicatorGroup;

    /**
     * Shared by every instance and filled once when the class is loaded; its size decides the
     * number of pages and indicator dots.
     */
    private static List<Integer> pictureResIds = new ArrayList<>();
    static {
        loadPictureIds();
    }

    /**
     * Scans every public field of PhotogridResources.Drawable and keeps the int value of each
     * whose name contains pic_iphone_; getInt(null) reads a static field, and any field that
     * cannot be read that way is logged and skipped. Reflection gives fields in no guaranteed
     * order, so page order follows that order.
     */
    private static int loadPictureIds() {
        Field[] fields = PhotogridResources.Drawable.class.getFields();
        synchronized (pictureResIds) {
            pictureResIds.clear();
            for (Field drawable : fields) {
                try {
                    if (drawable.getName().contains("pic_iphone_")) {
                        pictureResIds.add(drawable.getInt(null));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return pictureResIds.size();
        }
    }

    //convert dip to px unit
    private int dpToPx(Resources res, float dpValue) {
        // Example: 7 dp on a screen with density 2.0 gives 14 px; the cast drops any fraction, so
        // 10.5 becomes 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, res.getDisplayMetrics());
    }

    /**
     * Use this factory method to create a new instance of this fragment
     * using the provided parameters.
     *
     * @param type a constant expresses the type of this fragment.
     * @return A new instance of fragment PackPromptFragment.
     */
    public static PackPromptFragment newInstance(int type) {
        // Returns null for any type other than 1 or 2, for example 3, so callers must check the
        // result.
        PackPromptFragment fragment = null;
        if (type >= FRAGMENT_TYPE_INSTALL && type <= FRAGMENT_TYPE_UPDATE) {
            fragment = new PackPromptFragment();
            Bundle args = new Bundle();
            args.putInt("fragment_type", type);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Both counts take the same argument, 15. Exactly one category selects the single-pack string
     * with the sticker count; any other count, zero included, selects the multiple-pack string, so
     * 3 categories and 40 stickers fill it with 3 and 40. Any other type leaves the result empty.
     */
    private String buildInstallText(int type) {

        // 复用单个包或多个包的字符串资源，只要根据类别等数量的不同显示不同的数字出来
        int category_count = StickerManager.getInstance(getActivity()).countCategoryDirs(15);
        int sticker_count = StickerManager.getInstance(getActivity()).countStickers(15);
        String result = "";

        switch (type) {
            case FRAGMENT_TYPE_INSTALL:
                result = category_count == 1? getString(R.string.single_pack_pg_install_desc, Integer.toString(sticker_count)): getString(R.string.multiple_pack_pg_install_desc, Integer.toString(category_count), Integer.toString(sticker_count));
                break;
            case FRAGMENT_TYPE_UPDATE:
                result = category_count == 1? getString(R.string.single_pack_pg_upgrade_desc, Integer.toString(sticker_count)): getString(R.string.multiple_pack_pg_upgrade_desc, Integer.toString(category_count), Integer.toString(sticker_count));
                break;
            default:
                break;
        }
        return result;
    }


    /**
     * Only page selection matters here; it moves the checked indicator dot to the new page.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        // page scrolled
        @Override
        public void onPageScrolled(int i, float v, int i2) {}

        // page scroll state changed
        @Override
        public void onPageScrollStateChanged(int i) { }

        // page selected
        @Override
        public void onPageSelected(int i) {
            if (indicatorGroup != null) {
                // Works because onCreateView gives each radio button an id equal to its page
                // index.
                indicatorGroup.check(i);
            }
        }
    }

    // 每页图片
    private class ImagePagerAdapter extends PagerAdapter {
        /**
         * All page views are built once up front; instantiateItem hands back these same objects
         * rather than creating new ones.
         */
        private List<View> views = new ArrayList<>();

        /**
         * @param count number of images to show
         */
        public ImagePagerAdapter(Context context, int count) {
            Resources resources = context.getResources();
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setImageDrawable(resources.getDrawable(PackPromptFragment.pictureResIds.get(i)));
                views.add(imageView);
            }
        }

        // page count
        @Override
        public int getCount() {
            return views.size();
        }

        // instantiate page
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        // destroy page
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removal is required because the same instance is added again if the page returns,
            // and a view that still has a parent cannot be added twice.
            container.removeView((View)object);
        }

        // is view from object
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public void onActionClick() {
        // Does nothing while detached; the click is reported with action code 2 before the
        // activity is asked to open the store.
        if (listener != null) {
            // 用户点击统计
            PackPromptReporter.report(this.getActivity(), (byte)packType, (byte)StickerManager.getInstance(getActivity()).getAvailableCategories(), (byte)2, startTime);
            listener.onStoreRequested();
        }
    }

    public int getFragmentType() {
        return packType;
    }

    public long getStartTime() {
        return startTime;
    }

    // Creates the fragment's view.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        TextView content = (TextView) view.findViewById(R.id.fragment_content);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.fragment_viewpager);
        viewPager.setAdapter(new ImagePagerAdapter(getActivity(), pictureResIds.size()));
        viewPager.setOnPageChangeListener(new PageChangeListener());

        TextView actionBtn = (TextView) view.findViewById(R.id.fragment_action_btn);

        content.setText(title);
        actionBtn.setText(actionText);
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionClick();
            }
        });

        indicatorGroup = (RadioGroup) view.findViewById(R.id.pager_indicator);
        // Clears any children from the layout so the dots added below match the pages one to one.
        indicatorGroup.removeAllViews();

        for (int i = 0; i < pictureResIds.size(); i++) {
            RadioButton radioButton = new RadioButton(getActivity());
            // The id equals the page index so RadioGroup.check(i) in PageChangeListener selects
            // the matching dot.
            radioButton.setId(i);
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                    dpToPx(getActivity().getResources(), 7), dpToPx(getActivity().getResources(), 7));
            lp.gravity = Gravity.CENTER;
            // A transparent button drawable hides the standard radio circle, leaving the
            // tips_indicator background as the dot.
            radioButton.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
            radioButton.setBackgroundResource(R.drawable.tips_indicator);
            // The first dot starts checked to match page 0 and has no left margin; each later dot
            // gets 10 dp, so three pictures give three 7 dp dots with two gaps.
            if( i == 0 ){
                radioButton.setChecked(true);
            } else {
                lp.setMargins(dpToPx(getActivity().getResources(), 10), 0, 0, 0);
            }
            radioButton.setLayoutParams(lp);
            indicatorGroup.addView(radioButton);
        }

        // Do some infoc stats.
        switch (packType) {
            case FRAGMENT_TYPE_INSTALL:
                PackPromptReporter.report(getActivity(), (byte)FRAGMENT_TYPE_INSTALL, (byte)StickerManager.getInstance(getActivity()).getAvailableCategories(), (byte)1, startTime);
                break;
            case FRAGMENT_TYPE_UPDATE:
                PackPromptReporter.report(getActivity(), (byte)FRAGMENT_TYPE_UPDATE, (byte)StickerManager.getInstance(getActivity()).getAvailableCategories(), (byte)1, startTime);
                break;
            default:
                break;
        }
        return view;
    }

    // Attaches to the hosting activity, which must be a StoreRequestListener.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof StoreRequestListener) {
            listener = (StoreRequestListener)activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    // Reads the fragment type from the arguments and prepares the texts.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the type and start time stay 0 and both texts stay null.
        if (getArguments() != null) {
            packType = getArguments().getInt("fragment_type");
            startTime = System.currentTimeMillis();
            // buildInstallText and the getString calls below need getActivity(), which is
            // available because onAttach runs before onCreate.
            title = buildInstallText(packType);
            switch (packType) {
                case FRAGMENT_TYPE_INSTALL:
                    actionText = getActivity().getString(R.string.install_now);
                    break;
                case FRAGMENT_TYPE_UPDATE:
                    actionText = getActivity().getString(R.string.update_now);
                    break;
                default:
                    break;
            }
        }
    }

    // Detaches from the hosting activity.
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
