/*
 * Builds the shutter remote screen. The camera model saved in the activity's preferences is
 * lowercased, stored in MainActivity.selectedModel and used to pick the brand picture. The shutter
 * image gets a RemoteTouchListener that turns presses into shutter signals.
 */
package dslr.camera.ir.remote.full;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class RemoteFragment extends Fragment {

    public RemoteFragment() {
    }

    /**
     * Expects a lowercased name. Both Canon models and any unmatched name give the Canon picture;
     * for example, "pentax" gives remote_pentax and "leica" falls back to remote_canon.
     */
    private int getBrandImage(String camera) {
        int image = R.drawable.remote_canon;

        if (camera.equals("canon rc-5") || camera.equals("canon rc-6")) {
            image = R.drawable.remote_canon;
        } else if (camera.equals("fuji")) {
            image = R.drawable.remote_fuji;
        } else if (camera.equals("minolta")) {
            image = R.drawable.remote_minolta;
        } else if (camera.equals("nikon")) {
            image = R.drawable.remote_nikon;
        } else if (camera.equals("olympus")) {
            image = R.drawable.remote_olympus;
        } else if (camera.equals("pentax")) {
            image = R.drawable.remote_pentax;
        } else if (camera.equals("sony")) {
            image = R.drawable.remote_sony;
        }
        return image;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Asks the runtime for a garbage collection every time the screen pauses.
        System.gc();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_shutter, container, false);

        MainActivity parentActivity = (MainActivity) getActivity();
        ImageView brandImage = (ImageView) view.findViewById(R.id.remote_brand);
        // The default "Canon RC-6" becomes "canon rc-6", which matches the first branch of
        // getBrandImage.
        parentActivity.selectedModel = parentActivity.prefs.getString("camera", "Canon RC-6").toLowerCase();
        int imageResId = getBrandImage(parentActivity.selectedModel);
        brandImage.setImageResource(imageResId);

        // photo button events
        ImageView photoButton = (ImageView) view.findViewById(R.id.remote_img);
        photoButton.setOnTouchListener(new RemoteTouchListener(this, parentActivity));
        return view;
    }
}
