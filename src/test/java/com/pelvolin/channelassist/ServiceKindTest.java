/*
 * Checks the category picker. It has two left-hand lists, under the service and public-service
 * headings, and a tap on either list's row switches the right-hand list, its title and the header
 * colour. Tapping a right-hand row stores that category's id and name in ApiConfig and closes the
 * picker. A second test finds the toolbar's third child by position and expects it to open the
 * search screen.
 */
package com.pelvolin.channelassist;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.pelvolin.channelassist.amodule.main.activity.MineServiceKindSelectAvtivity;
import com.pelvolin.channelassist.amodule.search.activity.SearchActivity;
import com.pelvolin.channelassist.consts.ApiConfig;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Picking a service category. */
public class ServiceKindTest extends AppTest {

    @Test
    public void leftListsSwitchTheRightOneWhoseRowIsThePick() {
        MineServiceKindSelectAvtivity picker = launch(MineServiceKindSelectAvtivity.class);
        // Three rows on the right mean the categories have arrived and the first left row's
        // children are shown.
        waitFor("categories", () -> titles(picker, R.id.pullrecyclerview_right).size() == 3);
        assertText("家政服务", picker, R.id.serv_title);
        assertText("公共服务", picker, R.id.public_serv_title);
        assertEquals(Arrays.asList("保洁清洗", "家庭维修", "月嫂保姆"), titles(picker, R.id.serv_pullrecycleview));
        assertEquals(Arrays.asList("社区便民", "医疗健康"), titles(picker, R.id.public_serv_pullrecycleview));
        // At first the first row of the first list is selected, with the blue header.
        assertShown(picker, "保洁清洗", R.color.blue_mid, "日常保洁", "家电清洗", "开荒保洁");

        tapRow(picker, "医疗健康");
        // A row from the public-service list turns the header orange; tapping back to a
        // home-service row turns it blue again.
        assertShown(picker, "医疗健康", R.color.normal_orange, "社区诊所", "社区药店", "体检中心");
        tapRow(picker, "家庭维修");
        assertShown(picker, "家庭维修", R.color.blue_mid, "水电维修", "门窗维修", "管道疏通");

        clickText(picker, "门窗维修");
        assertEquals("122", ApiConfig.typeId);
        assertEquals("门窗维修", ApiConfig.typeName);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void toolbarButtonOpensTheSearch() {
        MineServiceKindSelectAvtivity picker = launch(MineServiceKindSelectAvtivity.class);
        // The next line walks content, then its first child, then that child's first child, taken
        // as the toolbar, and clicks the toolbar's third child; any change to this nesting or to
        // the child order breaks the test.
        ViewGroup content = picker.findViewById(android.R.id.content);
        ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(2).performClick();
        waitForStart(picker, SearchActivity.class);
        assertTrue(picker.isFinishing());
    }

    private static void assertShown(MineServiceKindSelectAvtivity picker, String title, int colour, String... rows) {
        assertText(title, picker, R.id.type_title_tv);
        // getColor resolves the colour resource, so it can be compared with the header's
        // ColorDrawable.
        assertEquals(picker.getResources().getColor(colour),
                ((ColorDrawable) picker.findViewById(R.id.select_type_layout).getBackground()).getColor());
        assertEquals(Arrays.asList(rows), titles(picker, R.id.pullrecyclerview_right));
    }

    /** Taps the left-hand row that shows this text. */
    private static void tapRow(MineServiceKindSelectAvtivity picker, String text) {
        ((View) findByText(picker.getWindow().getDecorView(), text).getParent()).performClick();
        // The condition is always true, so this waits once, labelled layout, before the right-hand
        // list is read.
        waitFor("layout", () -> true);
    }

    /** The texts of a list's rows. */
    private static List<String> titles(MineServiceKindSelectAvtivity picker, int listId) {
        return shownTexts(picker.findViewById(listId));
    }
}
