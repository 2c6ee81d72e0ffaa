/*
 * Walks the question forum from end to end. The first test posts a question with a car model,
 * fault part, symptom and picture from the home screen, then finds it among the user's posts. The
 * second test seeds a question, answers it as a second user, then switches back to the asker to
 * mark that answer best. Titles and answers carry the user's id, so each run finds its own
 * records, and identity is switched by saving a token in AccountManager.
 */
package com.fenvenor.haoche.ui.b.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.ui.b.Tech;
import com.fenvenor.haoche.ui.cases.main.MainActivity;
import com.fenvenor.haoche.ui.common.brand.ChooseAModelActivity;
import com.fenvenor.haoche.util.AccountManager;
import com.google.gson.JsonObject;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Asking a question from the home screen, answering it, and the asker choosing the best answer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class QuestionForumTest {

    @Test
    public void askAQuestionWithAPictureThenFindItAmongMyPosts() {
        JsonObject me = Tech.signInNew();
        String title = "速腾打不着火" + me.get("id").getAsString();
        MainActivity main = Tech.start(MainActivity.class);
        Tech.click(main, R.id.onlineConsultation);
        PostQuestionActivity ask = Tech.followNext(PostQuestionActivity.class);

        // Posting with nothing chosen fails first on the brand.
        Tech.click(ask, R.id.btn_to_post);
        Tech.awaitToast("请选择汽车品牌");
        Tech.click(ask, R.id.car_type_spinner);
        // The model chooser runs for a result; waiting for a known model ensures its list has
        // loaded before the brand and model are tapped.
        Intent choose = Tech.awaitNext(ChooseAModelActivity.class);
        ChooseAModelActivity chooser = Tech.follow(choose);
        Tech.await(chooser, "奥迪A4L");
        Tech.tap(chooser, "大众");
        Tech.tap(chooser, "速腾");
        Tech.returnResult(ask, choose, chooser);
        Tech.type(ask, R.id.product_title, title);
        // The part and symptom pickers have nothing to offer until both lists load, so their first
        // entries are picked only after this wait.
        Tech.await("fault lists", () -> !ask.getFaultPartList().isEmpty() && !ask.getFaultSymptomList().isEmpty());
        Tech.click(ask, R.id.fail_buwei);
        Tech.pickFirst();
        Tech.click(ask, R.id.fail_xianxiang);
        Tech.pickFirst();
        Tech.type(ask, R.id.pro_detail, "早上冷车打不着，热车正常");
        Tech.click(ask, R.id.btn_to_post);
        // Every text field is filled by now, so the only requirement still missing is the picture.
        Tech.awaitToast("请上传图片/视频");

        Tech.tap(ask, "+");
        Intent pick = Tech.awaitNext(ImagePickerActivity.class);
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, Tech.picked(Tech.picture()));
        // The counter shows one picture against the limit of two.
        assertEquals("故障图片/视频(1/2)", Tech.text(ask, R.id.tv_pic_number));
        Tech.click(ask, R.id.btn_to_post);
        Tech.await("the question is posted", () -> ask.isFinishing());

        JsonObject post = Tech.record("post", "title", title);
        assertEquals(me.get("id").getAsString(), post.get("createBy").getAsString());
        // The picked model is sent as id 1001, and the first part and symptom entries are sent as
        // their labels.
        assertEquals("1001", post.get("carTypeId").getAsString());
        assertEquals("发动机", post.get("location").getAsString());
        assertEquals("异响", post.get("faultPhenomenon").getAsString());
        assertEquals("早上冷车打不着，热车正常", post.get("problemDescription").getAsString());
        assertEquals(1, post.getAsJsonArray("faultPicOrVideos").size());
        String picture = post.getAsJsonArray("faultPicOrVideos").get(0).getAsString();
        // The picture is sent as a URL rather than the local path it was picked from.
        assertTrue(picture, picture.startsWith("http"));

        Tech.click(main, R.id.tabMy);
        Tech.click(main, R.id.tv_b_order_introduce);
        MyPostQuestionsActivity mine = Tech.followNext(MyPostQuestionsActivity.class);
        Tech.click(mine, R.id.tv_b_mypost);
        Tech.await(mine, title);
    }

    @Test
    public void anAnswerFromAnotherTechnicianCanBeChosenAsTheBest() {
        JsonObject asker = Tech.signInNew();
        // The asker's token is kept so that this user can be restored after the second sign-in
        // replaces it.
        String askerToken = AccountManager.getInstance().getToken();
        String title = "凯美瑞油耗高" + asker.get("id").getAsString();
        String answer = "检查氧传感器" + asker.get("id").getAsString();
        JsonObject post = new JsonObject();
        post.addProperty("id", "q" + asker.get("id").getAsString());
        post.addProperty("createBy", asker.get("id").getAsString());
        post.addProperty("title", title);
        post.addProperty("problemDescription", "百公里12个油");
        post.addProperty("resolve", "NO");
        post.addProperty("booleanResolve", "否");
        post.addProperty("rewardIntegral", "0");
        // Inserting at index 0 puts the post first in the records, so the home screen lists it
        // where the tap can find it.
        TestBackend.get().records("post").add(0, post);

        // A different user answers, because the best answer is chosen from another technician's
        // reply.
        Tech.signInNew();
        MainActivity main = Tech.start(MainActivity.class);
        Tech.tap(main, title);
        PostQuestionDetailActivity detail = Tech.followNext(PostQuestionDetailActivity.class);
        Tech.await(detail, "百公里12个油");
        // An empty comment is refused before anything is sent.
        Tech.click(detail, R.id.plhf);
        Tech.awaitToast("请输入评论内容");
        Tech.type(detail, R.id.tv_yourscomment, answer);
        Tech.click(detail, R.id.plhf);
        Tech.awaitToast("评论成功");
        Tech.await(detail, answer);
        Tech.await(detail, "共1个回答");

        // Restoring the asker's token makes the next screen load as the post's owner, which is
        // what offers the best-answer controls.
        AccountManager.getInstance().saveToken(askerToken);
        PostQuestionDetailActivity.Companion.start(Tech.host(), post.get("id").getAsString(), 2);
        PostQuestionDetailActivity own = Tech.followNext(PostQuestionDetailActivity.class);
        Tech.await(own, answer);
        // Choosing the best answer takes three steps: entering selection, ticking the answer, then
        // committing.
        Tech.click(own, R.id.tv_setbest);
        Tech.click(own, R.id.img_select);
        Tech.click(own, R.id.commit);
        Tech.await("the post is resolved", () -> "已解决".equals(Tech.text(own, R.id.tvGrabOrders)));
        // The post record turns resolved, and the chosen comment is flagged as the best answer.
        assertEquals("YES", post.get("resolve").getAsString());
        assertEquals("是", Tech.record("postComment", "content", answer).get("booleanBestAnswer").getAsString());
    }
}
