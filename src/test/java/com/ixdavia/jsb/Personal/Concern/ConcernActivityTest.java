package com.ixdavia.jsb.Personal.Concern;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ConcernActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
    }

    @Test
    public void myFollowsListTheConsultantsAndTheirAvatarOpensTheConsultant() {
        Backend.answer("GET", "/api/user/7/follow", "{\"rows\":[{\"followUid\":9,\"proName\":\"李税务师\",\"serNum\":12,"
                + "\"proFlower\":3,\"level\":{\"levelName\":\"金牌\"},\"adept\":{\"topic\":[{\"topicName\":\"增值税\"}],"
                + "\"taxes\":[{\"taxesName\":\"个税\"}],\"industry\":[]}}]}");
        ConcernActivity activity = Robolectric.buildActivity(ConcernActivity.class).setup().visible().get();
        ListView list = activity.findViewById(R.id.listview);
        await(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("李税务师", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("服务：12", ((TextView) row.findViewById(R.id.people)).getText().toString());
        assertEquals("擅长：增值税\\个税\\", ((TextView) row.findViewById(R.id.describe)).getText().toString());
        assertEquals("金牌", ((TextView) row.findViewById(R.id.consult_people)).getText().toString());
        Backend.Request sent = Backend.requests("/api/user/7/follow").get(0);
        assertEquals("tok", sent.param("appKey"));
        assertEquals("1", sent.param("isAll"));

        row.findViewById(R.id.icon).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixdavia.jsb.Consult.ConsultPeople.ConsultPeopleActivity", next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("type"));
        assertEquals("9", next.getStringExtra("professionId"));
    }
}
