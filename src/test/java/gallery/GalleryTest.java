package gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.meti.rtstabs.tool.app.App;
import com.meti.rtstabs.tool.base.activity.BaseActivity;
import com.meti.rtstabs.tool.base.bean.community.PhotoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.tool.base.common.core.R;
import app.tool.base.common.core.navigation.Navigator;
import app.tool.base.common.core.presenter.photo.ChoicePhotoPresenter;
import gallery.picker.ChoicePhotoFragment;
import gallery.picker.PictureFragment;
import support.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    public Caller caller;

    public static class Caller extends Activity {
        public Intent chosen;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == Navigator.REQUEST_CHOICE_PHOTO && resultCode == RESULT_OK) {
                chosen = data;
            }
        }
    }
    public List<String> pictures = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Wait.freshFileProvider();
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 0; i < 3; i++) {
            File file = new File(dir, "p" + i + ".png");
            Files.write(file.toPath(), new byte[100 + i]);
            file.setLastModified(1000000L * (i + 1));
            pictures.add(0, file.getPath());
        }
        caller = Robolectric.buildActivity(Caller.class).setup().get();
    }

    public static BaseActivity open(Intent intent) {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        activity.getWindow().getDecorView().layout(0, 0, 720, 1280);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    public static View cell(BaseActivity picker, int position, int id) {
        ChoicePhotoFragment fragment = (ChoicePhotoFragment) picker.fragment;
        return fragment.listView.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    public static List<String> urls(Intent result) {
        List<String> urls = new ArrayList<>();
        for (PhotoBean photo : result.<PhotoBean>getParcelableArrayListExtra("data_selected")) {
            urls.add(photo.url);
        }
        return urls;
    }

    public BaseActivity picker() {
        ChoicePhotoFragment.launch(caller, true, 0, 2, 1000, new ArrayList<>());
        return open(shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void choosingWithinMaxNumHandsTheChoiceBack() {
        BaseActivity picker = picker();
        assertEquals(View.VISIBLE, cell(picker, 0, R.id.layout_photo_grid_camera).getVisibility());
        assertEquals(4, ((ChoicePhotoFragment) picker.fragment).dataList.size());
        cell(picker, 1, R.id.layout_photo_grid_check).performClick();
        cell(picker, 3, R.id.layout_photo_grid_check).performClick();
        cell(picker, 2, R.id.layout_photo_grid_check).performClick();
        Wait.until(() -> "No more pictures can be chosen".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(picker).clickMenuItem(R.id.menu_choice_photo);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(List.of(pictures.get(0), pictures.get(2)), urls(caller.chosen));
    }

    @Test
    public void aCameraPhotoIsConfirmedIntoTheChoice() throws Exception {
        BaseActivity picker = picker();
        ((View) cell(picker, 0, R.id.layout_photo_grid_image).getParent()).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        File photo = ((ChoicePhotoPresenter) ((ChoicePhotoFragment) picker.fragment).presenter).cameraFile;
        Files.write(photo.toPath(), new byte[10]);
        shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult confirm = shadowOf(picker).getNextStartedActivityForResult();
        BaseActivity page = open(confirm.intent);
        shadowOf(page).clickMenuItem(R.id.menu_choice_photo);
        shadowOf(picker).receiveResult(confirm.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(picker).clickMenuItem(R.id.menu_choice_photo);
        assertEquals(List.of(photo.getPath()), urls(shadowOf(picker).getResultIntent()));
    }

    @Test
    public void thePreviewChangesTheChoice() {
        BaseActivity picker = picker();
        cell(picker, 1, R.id.layout_photo_grid_check).performClick();
        ((View) cell(picker, 2, R.id.layout_photo_grid_image).getParent()).performClick();
        ShadowActivity.IntentForResult preview = shadowOf(picker).getNextStartedActivityForResult();
        BaseActivity page = open(preview.intent);
        TextView confirm = page.findViewById(R.id.fragment_view_large_image_confirm);
        assertEquals("Done (1)", confirm.getText().toString());
        page.findViewById(R.id.fragment_choice_photo_check_layout).performClick();
        assertTrue(page.findViewById(R.id.fragment_choice_photo_check).isSelected());
        assertEquals("Done (2)", confirm.getText().toString());
        confirm.performClick();
        shadowOf(picker).receiveResult(preview.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(picker).clickMenuItem(R.id.menu_choice_photo);
        assertEquals(List.of(pictures.get(0), pictures.get(1)), urls(shadowOf(picker).getResultIntent()));
        ChoicePhotoFragment.launch(caller, false, 0, 2, 1000, new ArrayList<>());
        picker = open(shadowOf(caller).getNextStartedActivity());
        cell(picker, 0, R.id.layout_photo_grid_check).performClick();
        ((View) cell(picker, 0, R.id.layout_photo_grid_image).getParent()).performClick();
        assertTrue(open(shadowOf(picker).getNextStartedActivityForResult().intent).findViewById(R.id.fragment_choice_photo_check).isSelected());
    }

    @Test
    public void thePictureViewerSavesTheKeptPictureOnce() {
        ArrayList<PhotoBean> photos = new ArrayList<>(List.of(new PhotoBean(pictures.get(0), 100), new PhotoBean(pictures.get(1), 100)));
        PictureFragment.launch(caller, photos, 0);
        BaseActivity viewer = open(shadowOf(caller).getNextStartedActivity());
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.fragment_picture_index)).getText().toString());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), pictures.get(0).substring(1).replace("/", "_").replace("-", "_"));
        viewer.findViewById(R.id.fragment_picture_save).performClick();
        assertTrue(saved.exists());
        viewer.findViewById(R.id.fragment_picture_save).performClick();
        Wait.until(() -> "Picture saved".equals(ShadowToast.getTextOfLatestToast()));
    }
}
