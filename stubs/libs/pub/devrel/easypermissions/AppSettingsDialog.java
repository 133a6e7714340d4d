// Stand-in for pub.devrel.easypermissions.AppSettingsDialog (EasyPermissions, old support-Fragment
// API), written from the app's calls in FragmentMenu: an AlertDialog with the rationale; the
// positive button opens this app's system settings page for a result under the request code, the
// negative one calls its listener.
package pub.devrel.easypermissions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

public class AppSettingsDialog {
    private final Fragment fragment;
    private final AlertDialog.Builder dialog;
    private final int requestCode;

    private AppSettingsDialog(Builder b) {
        fragment = b.fragment;
        requestCode = b.requestCode;
        dialog = new AlertDialog.Builder(fragment.getActivity())
                .setCancelable(false)
                .setTitle(b.title)
                .setMessage(b.rationale)
                .setPositiveButton(b.positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
                        fragment.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton(b.negative, b.negativeListener);
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Fragment fragment;
        private final String rationale;
        private String title, positive, negative;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * If setRequestCode is never called, this stays 0, whereas the library falls back to its
         * own default settings request code. A caller that skips setRequestCode therefore gets the
         * settings result back under code 0 here.
         */
        private int requestCode;

        public Builder(Fragment fragment, String rationale) {
            this.fragment = fragment;
            this.rationale = rationale;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text) {
            positive = text;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negative = text;
            negativeListener = listener;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
