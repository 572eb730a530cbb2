package com.ixdavia.jsb.Personal.Setting;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.Personal.Setting.Level.LevelActivity;
import com.ixdavia.jsb.Personal.Setting.Score.ScoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The level guide (设置 → 积分升级) and its score rules, whose evidence buttons lead to the upload. */
@RunWith(RobolectricTestRunner.class)
public class LevelGuideTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void levelsAndTheirPricesThenTheScoreRulesShowWhatIsStillToUpload() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":2}");
        StringBuilder levels = new StringBuilder("{\"point\":120,\"level\":[");
        for (int i = 1; i <= 5; i++) {
            levels.append(i == 1 ? "" : ",").append("{\"name\":\"L").append(i).append("\",\"core\":").append(i * 100)
                    .append(",\"startPrice\":\"").append(i * 50).append(".00\",\"stepPrice\":\"").append(i).append(".00\"}");
        }
        Backend.answer("GET", "/api/set/level-set", levels.append("]}").toString());
        Backend.answer("GET", "/api/set/cates", "{\"data\":{\"rows\":[{\"imagesTab\":\"register\"},{\"imagesTab\":\"tax\"}]}}");

        LevelActivity level = Robolectric.buildActivity(LevelActivity.class).setup().get();
        View root = level.getWindow().getDecorView();
        await(() -> text(root, R.id.tv_level_4).equals("L4（400）分以上"));
        assertEquals("L5", text(root, R.id.ll_level_5));
        assertEquals("起步价250元，（10分钟以内，含10分钟），加时5元/分钟", text(root, R.id.ll_level_5_describe));
        assertEquals("tok", Backend.requests("/api/set/level-set").get(0).param("token"));

        level.findViewById(R.id.go_finish).performClick();
        Intent next = shadowOf(level).getNextStartedActivity();
        ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class, next).setup().get();
        View scoreRoot = score.getWindow().getDecorView();
        await(() -> text(scoreRoot, R.id.second_evidence).equals("已完成"));
        assertEquals("已完成", text(scoreRoot, R.id.first_evidence));
        assertEquals("去上传", text(scoreRoot, R.id.last_evidence));
        score.findViewById(R.id.last_evidence).performClick();
        assertEquals("com.ixdavia.jsb.CounsellorCates.CounsellorCatesActivity",
                shadowOf(score).getNextStartedActivity().getComponent().getClassName());
    }
}
