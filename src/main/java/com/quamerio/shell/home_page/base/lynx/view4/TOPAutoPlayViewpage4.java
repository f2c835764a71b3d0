/*
 * Runs an advertising banner: a pager of ad images that advances by itself every 4000 ms, with a
 * page indicator and tap-to-open-URL. showUi discards any previous pager and adapter and builds
 * new ones over the shared listAdvertise and AppsImageViewList. It then refills those lists from
 * the model and calls setdapter, which rewinds to page 0 and starts auto-play. Auto-play is a
 * self-reposting handler message whose what equals showType: touch down or move cancels it, touch
 * up re-arms it, and releas or onDestroyView stop it. configHW should run before showUi, because
 * showUi hands the size that configHW stored to the adapter.
 */
package com.quamerio.shell.home_page.base.lynx.view4;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.CommUtils;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.vo.MianAdTopBean;
import com.quamerio.shell.home_page.base.lynx.view2.TOPAutoPlayViewpage2;
import com.quamerio.shell.home_page.base.lynx.view.AutoPlayeAdapter;
import com.quamerio.shell.home_page.base.lynx.view.LynxHomeViewPage;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;

public class TOPAutoPlayViewpage4 extends LynxBaseViewLynx3 implements
        ViewPager.OnPageChangeListener, LynxHomeViewPage.LynxHomeViewPageListener {
    LinearLayout.LayoutParams params;
    private View view;
    private LynxHomeViewPage mAppsHomeViewPage;
    private final int PAGE_SHOW = 2;
    /**
     * Every showUi call turns this back on, so releas or setIsAutoPlay(false) lasts only until the
     * next refresh.
     */
    private boolean isAutoPlay = true;

    private AutoPlayeAdapter mAppsPageShowAdapter;
    private AppsPageControl mAppsPageControl;

    private ArrayList<ImageView> AppsImageViewList;
    /**
     * Image URLs of the model's non-null ads, in order. The list is passed by reference to the
     * adapter, which is created before the list is refilled.
     */
    private ArrayList<String> listAdvertise;

    /**
     * The page last reported by onPageSelected or reset by setdapter; the ad click uses it to pick
     * the URL.
     */
    private int mCurrentpage = 0;

    /**
     * Design width and height stored by configHW; both are zero until it is called.
     */
    private int freWidth = 0;
    private int freHeight = 0;

    private Context mContext;

    private Resources mResources;

    private LinearLayout mLinearLayoutViewpage;

    /**
     * Message code for auto-play steps; removing messages with this code cancels any pending step.
     */
    private int showType = 98;

    private ViewPageSelctListen mViewPageSelctListen;

    /**
     * Each step moves one page on and wraps from the last page to 0, so with four pages, page 3
     * becomes page 0. It then drops any other queued step and posts the next one 4000 ms later, so
     * at most one step is pending.
     */
    private final Handler mHandler= new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what != showType) {
                return;
            }

            int mCurrentPostion =mAppsHomeViewPage.getCurrentItem();
            if (mCurrentPostion >= (mAppsPageShowAdapter.getCount() - 1)) {
                mCurrentPostion = 0;
            } else {
                mCurrentPostion++;
            }
            mAppsHomeViewPage.setCurrentItem(mCurrentPostion);
            mAppsPageControl.setCurrentPage(mCurrentPostion);

            mHandler.removeMessages(showType);
            mHandler.sendEmptyMessageDelayed(showType, 4000);

        }
    };

    public TOPAutoPlayViewpage4(Context context, AttributeSet attrs, AppsRootFragment mAppsRootFragment) {
        super(context, attrs);
        mContext = context;
        this.mAppsRootFragment = mAppsRootFragment;
        mResources = mContext.getResources();

        // Both lists are created once and reused for the view's lifetime; showUi clears and
        // refills them in place.
        listAdvertise = new ArrayList<String>();
        AppsImageViewList = new ArrayList<ImageView>();

        init();
    }

    public TOPAutoPlayViewpage4(Context context, AppsRootFragment mAppsRootFragment) {
        super(context);
        mContext = context;
        this.mAppsRootFragment = mAppsRootFragment;
        mResources = mContext.getResources();

        listAdvertise = new ArrayList<String>();
        AppsImageViewList = new ArrayList<ImageView>();
        init();
    }


    @Override
    public void init() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.top_autoplayview_2, null);
        params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        mLinearLayoutViewpage=(LinearLayout)view.findViewById(R.id.top_viewPager);
        mAppsPageControl=(AppsPageControl)view.findViewById(R.id.top_pagecontrol);
        addView(view,params);
    }

    public void configHW(int width, int height) {
        freHeight = height;
        freWidth = width;
        // Height is scaled to keep the design aspect ratio at full screen width. For example, a
        // 750 by 300 design on a 1080-pixel-wide screen gives 300 * 1080 / 750 = 432. freWidth and
        // freHeight keep the unscaled values.
        height = (int) ((float) height * mContext.getResources().getDisplayMetrics().widthPixels / width);
        LinearLayout.LayoutParams params;
        // The root view and the pager container both take the full screen width and the scaled
        // height.
        params = new LinearLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels, height);
        view.setLayoutParams(params);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                mContext.getResources().getDisplayMetrics().widthPixels, height);
        mLinearLayoutViewpage.setLayoutParams(params2);
    }

    public void setdapter() {
        // Cancelling first ensures a restart never leaves two chains of steps running.
        mHandler.removeMessages(showType);
        if(mAppsPageShowAdapter!=null){

            mAppsPageControl.setPageSize(mAppsPageShowAdapter.getCount());
            mAppsPageControl.setCurrentPage(0);

            mAppsHomeViewPage.setCurrentItem(0);
            mCurrentpage = 0;
            if (isAutoPlay) {
                // The message is sent with no delay, so when the adapter reports more than one
                // page, the first step runs on the next handler pass and moves the pager from page
                // 0 to page 1 straight away. Later steps wait 4000 ms each.
                mHandler.sendEmptyMessage(showType);
            }
        }

    }

    @Override
    public void showUi() {

        if (mHomeModel != null) {
            // The old pager is hidden, stripped of its children and detached before a new one
            // replaces it, and its pending step is cancelled.
            if (mAppsHomeViewPage != null) {
                mAppsHomeViewPage.setVisibility(View.GONE);
                mHandler.removeMessages(showType);
                mAppsHomeViewPage.removeAllViews();
                mLinearLayoutViewpage.removeView(mAppsHomeViewPage);
                mAppsHomeViewPage = null;
            }
            if (mAppsPageShowAdapter != null) {
                mAppsPageShowAdapter = null;
            }
            // The adapter receives the shared lists before they are refilled below. setData passes
            // them in again afterwards, together with the current design size.
            mAppsPageShowAdapter = new AutoPlayeAdapter(mContext, AppsImageViewList,listAdvertise, freWidth, freHeight );
            mAppsHomeViewPage = new LynxHomeViewPage(mContext);
            mAppsHomeViewPage.setAdapter(mAppsPageShowAdapter);
            mLinearLayoutViewpage.addView(mAppsHomeViewPage,params);
            mAppsHomeViewPage.SetLynxHomeViewPageListener(this);
            mAppsHomeViewPage.setOnPageChangeListener(this);


            listAdvertise.clear();
            if (mHomeModel != null&&mHomeModel.getAdvertisements()!=null&&mHomeModel.getAdvertisements().size()>0) {
                for (int i = 0; i < mHomeModel.getAdvertisements().size(); i++) {
                    if (mHomeModel.getAdvertisements().get(i)!=null) {
                        listAdvertise.add(mHomeModel.getAdvertisements().get(i).getImage());
                    }
                }
            }
        }
        // One new FIT_XY image view is created per URL. When no URL was found, the views from an
        // earlier call stay in the list.
        if (listAdvertise.size() > 0) {
            AppsImageViewList.clear();
            for (int i = 0; i < listAdvertise.size(); i++) {
                ImageView mAppsImageView = new ImageView(mContext);
                mAppsImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                AppsImageViewList.add(mAppsImageView);
            }

        }

        // The adapter is still null only if no call so far had a model. A later call with a null
        // model keeps the previous URLs and reuses the existing adapter and pager.
        if (mAppsPageShowAdapter == null) {
            return;
        }
        mAppsPageShowAdapter.setData(AppsImageViewList,listAdvertise,freWidth,freHeight);

        isAutoPlay = true;
        // The pager is rewound and auto-play started before the adapter is told that its data
        // changed.
        setdapter();
        mAppsPageShowAdapter.notifyDataSetChanged();
        AppsLog.i("AutoPlayeAdapter",mAppsPageShowAdapter.getCount() + "|"
                + "AppsImageViewList" + AppsImageViewList.size() + "|"
                + "listAdvertise" + listAdvertise.size());
    }

    public void setIsAutoPlay(boolean isToAuto) {
        isAutoPlay = isToAuto;
    }

    /**
     * to release mHandler
     */
    public void releas() {
        // Unlike onDestroyView, this also turns auto-play off, so touch-up no longer restarts it
        // until showUi runs again.
        mHandler.removeMessages(showType);
        isAutoPlay = false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The listener sees the new position before mCurrentpage is updated.
        if (mViewPageSelctListen != null) {
            mViewPageSelctListen.onPageSelected(position);
        }
        mCurrentpage = position;
        mAppsPageControl.setCurrentPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTouchEventACTION_DOWN() {
        // Down and move both cancel the pending step, so the banner does not advance while a
        // finger is on it.
        mHandler.removeMessages(showType);
    }

    @Override
    public void onTouchEventACTION_ACTION_UP() {
        // Auto-play resumes 4000 ms after the finger lifts, when it is on.
        if (isAutoPlay) {
            mHandler.sendEmptyMessageDelayed(showType, 4000);
        }
    }

    @Override
    public void onTouchEventACTION_ACTION_MOVE() {
        mHandler.removeMessages(showType);
    }

    @Override
    public void onDestroyView() {
        // Only the pending step is cancelled; isAutoPlay keeps its value, so a later touch-up can
        // re-arm auto-play.
        mHandler.removeMessages(showType);
    }

    /**
     * 加载URL
     */
    @Override
    public void onTouchEventACTION_ACTION_Click() {
        mHandler.removeMessages(showType);
        // Opens the URL of the model's ad at the current page, counted among the non-null ads the
        // pages are built from. Nothing happens when there is no such ad or its URL is null.
        MianAdTopBean ad = (mHomeModel != null && mHomeModel.getAdvertisements() != null) ? TOPAutoPlayViewpage2.adAtPage(mHomeModel.getAdvertisements(), mCurrentpage) : null;
        if (ad != null && ad.getUrl() != null) {
            CommUtils.sendToUrl(mContext, ad.getUrl());
        }
    }

    /**
     * Notified of each page selection with the new position.
     */
    public interface ViewPageSelctListen {
        void onPageSelected(int postion);
    }

    public void setViewPageSelctListen(ViewPageSelctListen mmViewPageSelctListen) {
        mViewPageSelctListen = mmViewPageSelctListen;
    }
}
