/*
 * Shows one picture card. newInstance stores the name in the fragment's arguments, so the name
 * survives when the system recreates the fragment. onAttach loads the Lobster font. onCreateView
 * shows the name as given and the drawable named by its lowercase form.
 */
package norlatro.picturebook;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

public class MainActivity_Fragment extends Fragment {
    String picture;
    Typeface face_textView;
    private static Context context;
    ViewAnimator viewAnimator;

    public static final MainActivity_Fragment newInstance(String picture) {
        MainActivity_Fragment f = new MainActivity_Fragment();
        Bundle bdl = new Bundle();
        bdl.putString("picture", picture);
        f.setArguments(bdl);
        return f;
    }

    /**
     * onAttach runs before onCreateView, so the typeface is ready when the text view is styled.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity.getApplicationContext();
        face_textView = Typeface.createFromAsset(context.getAssets(), "fonts/Lobster.otf");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        picture = getArguments().getString("picture");
        View v = inflater.inflate(R.layout.flashcards_fragment, container, false);

        //Setup the pictures and the corresponding names on the fragment
        TextView picture_tv = v.findViewById(R.id.picture_tv);
        picture_tv.setText(picture);
        picture_tv.setTypeface(face_textView);
        // The name keeps its capitals on screen but is lowercased for the drawable lookup, so
        // "MobilePhone" finds "mobilephone".
        picture = picture.toLowerCase();

        Log.v("picture", picture);
        ImageView picture_img = v.findViewById(R.id.picture_iv);
        int pictureResId = getResources().getIdentifier(picture, "drawable", context.getPackageName());
        Bitmap icon = BitmapFactory.decodeResource(getResources(), pictureResId);
        picture_img.setImageBitmap(icon);
        return v;
    }
}
