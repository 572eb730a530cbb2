package com.ixdavia.jsb.userInfo;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.Address.AddressActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.RoleSelection.RoleSelectionActivity;
import com.ixdavia.jsb.SearchResult.SearchResultActivity;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.database.UserInfoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** UserInfoActivity as RoleSelection opens it for role 1 (extra type "roleselection"). */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    private ActivityController<UserInfoActivity> controller;
    private UserInfoActivity info;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        Backend.answer("GET", "/api/details/user/7", "{\"proId\":7,\"proName\":\"张三\",\"proSex\":0,\"proJob\":\"会计\","
                + "\"proProvince\":11,\"proCity\":101,\"cityName\":\"北京\",\"proCompanyId\":0}");
        controller = Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("type", "roleselection")).setup();
        info = controller.get();
        await(() -> "张三".equals(text(R.id.xm_text)));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private String text(int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    private Backend.Request submit() {
        Backend.answer("POST", "/api/login/register-user", "{\"proId\":7,\"proName\":\"张四\",\"proType\":1,\"proJob\":\"经理\"}");
        info.findViewById(R.id.register).performClick();
        await(info::isFinishing);
        return Backend.requests("/api/login/register-user").get(0);
    }

    @Test
    public void detailsAreEditedCityAndCompanyPickedThenRegistered() {
        assertEquals("tok", Backend.requests("/api/details/user/7").get(0).param("token"));
        assertTrue(Backend.requests("/api/details/user/7").get(0).secure);
        assertEquals("女", text(R.id.sex_text));
        assertEquals("北京", text(R.id.city_text));
        ((EditText) info.findViewById(R.id.xm_text)).setText("张四");
        ((EditText) info.findViewById(R.id.zw_text)).setText("经理");
        info.findViewById(R.id.sex).performClick();
        info.findViewById(R.id.radiobutton01).performClick();
        info.findViewById(R.id.sure_sex).performClick();
        assertEquals("男", text(R.id.sex_text));
        info.findViewById(R.id.sex).performClick();
        info.findViewById(R.id.radiobutton02).performClick();
        info.findViewById(R.id.cancel_sex).performClick(); // keeps 男, sent below

        info.findViewById(R.id.suozd).performClick();
        IntentForResult address = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(AddressActivity.class.getName(), address.intent.getComponent().getClassName());
        assertEquals("user", address.intent.getStringExtra("user"));
        shadowOf(info).receiveResult(address.intent, 12,
                new Intent().putExtra("address", "上海").putExtra("cityId", 202).putExtra("proId", 22));
        assertEquals("上海", text(R.id.city_text));

        info.findViewById(R.id.company_view).performClick();
        IntentForResult company = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("company", company.intent.getStringExtra("type"));
        Backend.answer("GET", "/api/search/companys", "{\"rows\":[{\"companyName\":\"华税事务所\",\"proCompanyId\":31,\"address\":\"上海\"}]}");
        ActivityController<SearchResultActivity> searchController = Robolectric.buildActivity(SearchResultActivity.class, company.intent);
        SearchResultActivity search = searchController.get();
        shadowOf(search).setCallingActivity(new ComponentName(info, UserInfoActivity.class));
        searchController.setup();
        ListView list = search.findViewById(R.id.listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.personal_detail).performClick();
        assertTrue(search.isFinishing());
        shadowOf(info).receiveResult(company.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("华税事务所", text(R.id.company_text));

        Backend.Request sent = submit();
        assertEquals("tok", sent.param("token"));
        assertEquals("张四", sent.param("proName"));
        assertEquals("1", sent.param("proSex"));
        assertEquals("经理", sent.param("proJob"));
        assertEquals("22", sent.param("proProvince"));
        assertEquals("202", sent.param("proCity"));
        assertEquals("31", sent.param("proCompanyId"));
        assertEquals("张四", UserInfoUtils.getUserName());
        assertEquals("用户资料修改成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void avatarFromGalleryAndCameraIsUploadedAndItsUrlRegistered() {
        Backend.answer("POST", "/api/login/upload", "{\"imagesUrl\":\"http://api.service.example/img/a.png\"}");
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        info.findViewById(R.id.touxiang).performClick();
        info.findViewById(R.id.bendixiangce).performClick();
        IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, photo);
        await(() -> Backend.requests("/api/login/upload").size() == 1);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        info.findViewById(R.id.carmer).performClick();
        IntentForResult capture = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        shadowOf(info).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, photo);
        await(() -> Backend.requests("/api/login/upload").size() == 2 && "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));

        Backend.Request upload = Backend.requests("/api/login/upload").get(1);
        assertTrue(upload.secure);
        assertEquals("tok", upload.param("token"));
        assertTrue(upload.body.contains("name=\"file\"; filename=\"blog.png\""));
        Backend.Request sent = submit();
        assertEquals("http://api.service.example/img/a.png", sent.param("imageUrl"));
        assertEquals("11", sent.param("proProvince"));
        assertEquals("101", sent.param("proCity"));
    }

    /** The device's media provider: Android hands a camera's file output to it (targetSdk < 30). */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void backReturnsToRoleSelectionWhenOpenedFromThere() {
        info.findViewById(R.id.arrows_left).performClick();
        assertEquals(RoleSelectionActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertTrue(info.isFinishing());
    }
}
