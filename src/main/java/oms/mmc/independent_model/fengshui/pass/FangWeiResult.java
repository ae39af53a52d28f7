/*
 * Screen that displays the drawable id, title and content passed as intent extras. Tapping the
 * link view opens the "urls" extra in MyWebView.
 */
package oms.mmc.independent_model.fengshui.pass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.demo.browser.MyWebView;

/**
 * 方位结果：显示 CameraActivity.goToResult 传来的图标、标题和内容，链接在内置浏览器中打开。
 */
public class FangWeiResult extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fangweiresult);
		// Precondition: the launching intent must carry extras, since b is dereferenced without a
		// null check. It is final so the click listener can read "urls" later.
		final Bundle b = getIntent().getExtras();
		((ImageView) findViewById(R.id.image_icon)).setImageResource(b.getInt("drawable"));
		((TextView) findViewById(R.id.tv_title)).setText(b.getString("title"));
		((TextView) findViewById(R.id.tv_content)).setText(b.getString("content"));
		findViewById(R.id.tv_url).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The URL is read from the bundle at click time and forwarded under the key "url".
				Intent intent = new Intent(FangWeiResult.this, MyWebView.class);
				intent.putExtra("url", b.getString("urls"));
				startActivity(intent);
			}
		});
	}
}
