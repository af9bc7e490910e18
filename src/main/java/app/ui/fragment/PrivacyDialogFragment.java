/*
 * Shows the bundled privacy policy page in a full-screen dialog with no title, and records consent
 * in shared preferences. The radio button's change listener sets agreed and enables the confirm
 * button. The confirm button's listener saves KEY_INIT_PRIVACY_ACCESS as true and dismisses only
 * after that has happened. onResume then stretches the dialog window to the full width and height.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioButton;

import com.alarmclock.digitalclock.R;
import com.blankj.utilcode.util.SPUtils;

public class PrivacyDialogFragment extends DialogFragment {
    /**
     * Set by the radio listener and read by the confirm click; nothing in this class resets it.
     */
    public boolean agreed = false;
    public View rootView;
    public WebView webView;
    public Button confirmButton;
    public RadioButton agreeRadio;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested before inflating, because window features must be set before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.fragment_privacy, container, false);
        webView = rootView.findViewById(R.id.webview_privacy);
        webView.loadUrl("file:///android_asset/privacy_policy.html");
        confirmButton = rootView.findViewById(R.id.btn_privacy);
        // Clicks made before the radio button has changed do nothing, so the dialog stays open and
        // no flag is stored.
        confirmButton.setOnClickListener(v -> {
            if (agreed) {
                SPUtils.getInstance().put("KEY_INIT_PRIVACY_ACCESS", true);
                dismiss();
            }
        });
        agreeRadio = rootView.findViewById(R.id.btn_radio);
        // The new checked state is not read, so any change counts and enables the confirm button.
        agreeRadio.setOnCheckedChangeListener((v, status) -> {
            agreed = true;
            confirmButton.setEnabled(true);
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window's layout size is written back on every resume, so the dialog fills the screen
        // in both directions each time it returns.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }
}
