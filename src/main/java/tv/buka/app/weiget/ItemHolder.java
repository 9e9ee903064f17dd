/*
 * Fills a list row from an ItemBean: title, detail text, an optional arrow and a background that
 * follows the arrow. The shared instance is the entry point. Each newly inflated row gets its own
 * holder, kept in the row's tag so later binds skip findViewById. The style picks the layout only
 * when a row is inflated.
 */
package tv.buka.app.weiget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.buka.app.R;
import tv.buka.app.entity.ItemBean;
import tv.buka.app.options.AdapterStyle;

public class ItemHolder {
	private static ItemHolder instance;

	// View tag
	TextView title;
	TextView detail;
	ImageView arrow;
	RelativeLayout bg;

	public static ItemHolder getInstance() {
		if (instance == null) {
			synchronized (ItemHolder.class) {
				if (instance == null) {
					instance = new ItemHolder();
				}
			}
		}
		return instance;
	}

	/**
	 * Uses ADAPTER_STYLE_DEFAULT, so callers get the adapter_item_default layout.
	 */
	public View getView(View convertView, ItemBean itemBean, Context mContext) {
		return getView(convertView, itemBean, mContext, AdapterStyle.ADAPTER_STYLE_DEFAULT);
	}
	
	public View getView(View convertView, ItemBean itemBean, Context mContext, AdapterStyle style) {
		ItemHolder holder = null;
		if (convertView == null) {
			holder = new ItemHolder();
			if (style == AdapterStyle.ADAPTER_STYLE_DEFAULT) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_default, null);
			}
			if (style == AdapterStyle.ADAPTER_STYLE_SUBTITLE) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_subtitle, null);
			}
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.detail = (TextView) convertView.findViewById(R.id.detail);
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			holder.bg = (RelativeLayout) convertView.findViewById(R.id.bg);
			convertView.setTag(holder);
		} else {
			// A recycled row keeps the layout it was first inflated with, so the style argument
			// has no effect on this path.
			holder = (ItemHolder) convertView.getTag();
		}
		
		// Visibility and background are both set on every bind, because a recycled row may still
		// carry the other item's arrow state.
		holder.arrow.setVisibility(itemBean.isHasArrow() ? View.VISIBLE : View.GONE);
		holder.detail.setText(itemBean.getDetail());
		holder.title.setText(itemBean.getTitle());
		
		if (itemBean.isHasArrow()) {
			holder.bg.setBackgroundResource(R.drawable.bg_gray_selector);
		} else {
			holder.bg.setBackgroundResource(R.color.app_selector_white_color);
		}
		return convertView;
	}
}
