// Stand-in for the BGABanner library, which no registry serves: a FrameLayout holding an androidx
// ViewPager that pages the given views, shows the current page's tip at the bottom, and reports a tap
// on a page to the Delegate with that page's model and position. It reads no attributes.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends FrameLayout {
    private final ViewPager pager;
    private final TextView tip;
    private List<? extends View> views = new ArrayList<>();
    private List<?> models = new ArrayList<>();
    private List<String> tips = new ArrayList<>();
    private Delegate delegate;

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(-1, -1));
        tip = new TextView(context);
        tip.setTextColor(0xFFFFFFFF);
        addView(tip, new LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTip(position);
            }
        });
    }

    public void setData(List<? extends View> views, List<?> models, List<String> tips) {
        this.views = views;
        this.models = models;
        this.tips = tips;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Pages exactly the given views, with no loop and no turning on its own, and draws
                // no point indicators; the library's banner plays automatically by default,
                // looping on a timer.
                return BGABanner.this.views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final View view = BGABanner.this.views.get(position);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onClick(View v) {
                        if (delegate != null) {
                            delegate.onBannerItemClick(BGABanner.this, view, BGABanner.this.models.get(position), position);
                        }
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showTip(0);
    }

    public void setDelegate(Delegate<? extends View, ?> delegate) {
        this.delegate = delegate;
    }

    private void showTip(int position) {
        tip.setText(position < tips.size() ? tips.get(position) : "");
    }
}
