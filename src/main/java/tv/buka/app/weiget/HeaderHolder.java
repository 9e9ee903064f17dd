/*
 * Binds a HeaderBean's title and status into a list row inflated from adapter_header, reusing a
 * recycled row when one is given. A lazily built shared instance is the entry point, and each
 * inflated row gets its own holder.
 */
package tv.buka.app.weiget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import tv.buka.app.R;
import tv.buka.app.entity.HeaderBean;

public class HeaderHolder {
	private static HeaderHolder instance;

	// View tag
	TextView title;
	TextView status;

	public static HeaderHolder getInstance() {
		if (instance == null) {
			synchronized (HeaderHolder.class) {
				if (instance == null) {
					instance = new HeaderHolder();
				}
			}
		}
		return instance;
	}

	public View getView(View convertView, HeaderBean headerBean, Context mContext) {
		HeaderHolder holder = null;
		if (convertView == null) {
			holder = new HeaderHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_header, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		} else {
			// A recycled view must have been built by this method, because its tag is cast
			// straight to HeaderHolder.
			holder = (HeaderHolder) convertView.getTag();
		}
		
		holder.title.setText(headerBean.getTitle());
		holder.status.setText(headerBean.getStatus());
		
		return convertView;
	}
}
