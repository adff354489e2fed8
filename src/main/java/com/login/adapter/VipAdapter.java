/*
 * Binds a list of VIP price plans to rows of the pay_item_vip layout. Each row's holder finds its
 * views once in initView. bindData then fills the name, the WeChat price, an optional remark badge
 * and an optional original price. Last, it picks the description text, plan icon and shimmer state
 * from the plan's priceNo. Because a holder is reused for different plans, bindData sets the
 * visibility of every optional view on each call instead of relying on the layout defaults.
 */
package com.login.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.api.bean.VipPriceBean.ShowPriceTypesBean;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.lib.pay.R;
import com.login.shimmer.ShimmerFrameLayout;

import java.text.DecimalFormat;

public class VipAdapter extends RvBaseAdapter<ShowPriceTypesBean> {

    public VipAdapter(Context context, OnItemClickListener<ShowPriceTypesBean> listener) {
        super(context, listener);
    }

    @Override
    protected RvBaseHolder<ShowPriceTypesBean> createHolder(ViewGroup parent, int viewType) {
        // The anonymous holder keeps its views in fields so that bindData does not look them up
        // again on every bind.
        return new RvBaseHolder<ShowPriceTypesBean>(R.layout.pay_item_vip, parent) {

            TextView nameText;
            TextView descText;
            TextView wechatPriceText;
            TextView allMoneyText;
            TextView discountText;
            TextView dMoneyText;
            View dDescView;
            View allMoneyLayout;
            ImageView vipTypeIcon;
            ShimmerFrameLayout shimmerView;

            @Override
            public void initView() {
                // bindData uses every one of these fields, so each id must exist in pay_item_vip.
                nameText = findView(R.id.tv_name);
                descText = findView(R.id.tv_desp);
                wechatPriceText = findView(R.id.tv_wx_price);
                allMoneyText = findView(R.id.tvAllMoney);
                discountText = findView(R.id.tv_discount);
                shimmerView = findView(R.id.shimmer_view_container);
                allMoneyLayout = findView(R.id.rlAllMoney);
                vipTypeIcon = findView(R.id.ivVipType);
                dMoneyText = findView(R.id.tv_d_money);
                dDescView = findView(R.id.tv_d_des);
            }

            @Override
            public void bindData(ShowPriceTypesBean bean, RvBaseAdapter adapter, int position) {
                nameText.setText(bean.getDisplayName());
                // The current price is shown with String.valueOf and no currency sign, while the
                // original price below gets a "￥" prefix.
                wechatPriceText.setText(String.valueOf(bean.getWechatPrice()));
                // A null or empty remark hides the discount badge. Both branches set the
                // visibility, because a reused row may still show the previous plan's badge.
                if (TextUtils.isEmpty(bean.getRemark())) {
                    discountText.setVisibility(View.GONE);
                } else {
                    discountText.setVisibility(View.VISIBLE);
                    discountText.setText(bean.getRemark());
                }
                // The struck original price is shown only when it is greater than zero, so 0 or a
                // negative value hides its whole layout.
                if (bean.getOriginalWechatPrice() > 0) {
                    allMoneyLayout.setVisibility(View.VISIBLE);
                    allMoneyText.setText(TextUtils.concat("￥", String.valueOf(bean.getOriginalWechatPrice())));
                } else {
                    allMoneyLayout.setVisibility(View.GONE);
                }
                // The per-month views are hidden first on every bind, and only the yearly case
                // turns them back on. Without this, a row reused from a yearly plan would keep
                // showing its monthly price.
                dMoneyText.setVisibility(View.GONE);
                dDescView.setVisibility(View.GONE);
                // Only priceNo 1 to 4 set the description, shimmer call and icon; 4 has none.
                switch (bean.getPriceNo()) {
                    case 1:
                        shimmerView.startShimmerAnimation();
                        descText.setText("30天所有功能无限使用");
                        vipTypeIcon.setImageResource(R.mipmap.pay_ic_yue);
                        break;
                    case 2:
                        shimmerView.startShimmerAnimation();
                        descText.setText("90天所有功能无限使用");
                        vipTypeIcon.setImageResource(R.mipmap.pay_ic_ji);
                        break;
                    case 3:
                        shimmerView.startShimmerAnimation();
                        descText.setText("一年所有功能无限制使用。会员低至");
                        vipTypeIcon.setImageResource(R.mipmap.pay_ic_nian);
                        // per-month price of the yearly plan
                        DecimalFormat df = new DecimalFormat("#.00");
                        // Dividing by 12.0 forces floating-point division. For example, a price of
                        // 198 gives 16.5, which the "#.00" pattern prints as 16.50.
                        dMoneyText.setText(df.format(bean.getWechatPrice() / 12.0));
                        dMoneyText.setVisibility(View.VISIBLE);
                        dDescView.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        // This case stops the shimmer and clears the icon, so that a row
                        // previously bound to plan 1 to 3 does not keep that plan's animation or
                        // image.
                        shimmerView.stopShimmerAnimation();
                        descText.setText("永久无限制使用功能");
                        vipTypeIcon.setImageDrawable(null);
                        break;
                }
            }
        };
    }

}
