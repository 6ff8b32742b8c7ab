/*
 * Builds a non-focusable, full-width popup that shows one map point's name and its cover image,
 * which Picasso loads into the image view. Taps on the popup body and on the navigation label go
 * to the listener given through setListener, so it must be set before the user can tap either one.
 * The navigation tap turns the point's Baidu coordinate list into a LatLng first.
 */
package com.lorvono.baidu;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.squareup.picasso.Picasso;
import com.lorvono.android.R;

public class BaiduMapPupop extends PopupWindow {

    private RelativeLayout rl;
    private TextView name;
    private TextView navi;
    private ImageView image;
    private View mView;

    public void setListener(OnClickViewListener listener) {
        this.listener = listener;
    }

    /**
     * Called from both click handlers without a null check.
     */
    private OnClickViewListener listener;

    public interface OnClickViewListener {
        void onRlClickListener(PointEntity.ListEntity entity);

        void onNaviClickListener(LatLng latLng);
    }

    /**
     * The point shown. The click handlers use the final constructor parameter of the same value.
     */
    PointEntity.ListEntity entity;

    //构造函数
    public BaiduMapPupop(final Activity activity, final PointEntity.ListEntity entity) {
        super(activity);
        this.entity = entity;
        // The layout is inflated with no parent, so its size comes from the setWidth and setHeight
        // calls below.
        mView = ((LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.map_popup, null);
        rl = (RelativeLayout) mView.findViewById(R.id.popup_rl);
        name = (TextView) mView.findViewById(R.id.popup_name);
        navi = (TextView) mView.findViewById(R.id.popup_navi);
        image = (ImageView) mView.findViewById(R.id.popup_img);
        name.setText(entity.getName());
        Picasso.with(activity).load(entity.getCover()).into(image);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRlClickListener(entity);
            }
        });
        navi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coordinate list holds longitude at index 0 and latitude at index 1, so
                // [116.4, 39.9] becomes LatLng(39.9, 116.4).
                LatLng point = new LatLng(entity.getBaidu_lnglat().get(1), entity.getBaidu_lnglat().get(0));
                listener.onNaviClickListener(point);
            }
        });
        //设置弹出窗体的View
        this.setContentView(mView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体不获取焦点
        this.setFocusable(false);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupWindowAnimation);
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0000000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }
}
