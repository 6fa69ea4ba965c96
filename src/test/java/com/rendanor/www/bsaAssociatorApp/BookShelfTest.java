/*
 * Checks the bookshelf tab of the main screen against downloads recorded in BookDao. It covers
 * which shelf lists which book, editing to put books on top or delete them with their files,
 * opening a book in the PDF or EPUB viewer, and select-all on a long shelf after a rotation.
 * Before each test a user logs in, and three small files are written to external storage and
 * registered in the DAO: two PDFs and an EPUB. Cells are found by the title shown on screen, and
 * the grid order is read from the grid's first child.
 */
package com.rendanor.www.bsaAssociatorApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.artifex.mupdf.PDFViewActivity;
import com.folioreader.activity.FolioActivity;
import com.rendanor.www.bsaAssociatorApp.dao.BookDao;
import com.rendanor.www.bsaAssociatorApp.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

public class BookShelfTest extends AppTestBase {
    /**
     * Files of the three seeded books, kept so tests can check that a delete removes them from
     * storage.
     */
    private File periodicalA, periodicalB, book;

    @Before
    public void downloadBooks() throws IOException {
        login("13800000001", "111111");
        periodicalA = storedFile("a.pdf", new byte[] { 1, 2, 3 });
        periodicalB = storedFile("b.pdf", new byte[] { 1, 2, 3 });
        book = storedFile("c.epub", new byte[] { 1, 2, 3 });
        BookDao dao = new BookDao(RuntimeEnvironment.getApplication());
        // The last argument decides the shelf: the two "1pdf" rows show on the first shelf, the
        // "2epub" row only after switching to the second.
        dao.addBook("201", "期刊A", "upload/qikan/201.png", periodicalA.getPath(), "1", "1pdf");
        dao.addBook("202", "期刊B", "upload/qikan/202.png", periodicalB.getPath(), "1", "1pdf");
        dao.addBook("301", "书C", "upload/book/301.png", book.getPath(), "1", "2epub");
    }

    private static MainActivity openShelf() {
        MainActivity main = StartTest.startApp();
        tap(main, R.id.home_work_message);
        return main;
    }

    /** The grid cell showing this title on the shelf on screen. */
    private static View cell(Activity activity, String title) {
        // A cell is found through its cover image: only touchable covers on screen count, and the
        // cell is the cover's grandparent, which holds the title.
        for (View grid : activity.getWindow().getDecorView().getTouchables()) {
            if (grid.getId() == R.id.book_img && grid.getGlobalVisibleRect(new android.graphics.Rect())) {
                View cell = (View) grid.getParent().getParent();
                if (title.equals(((TextView) cell.findViewById(R.id.book_name)).getText().toString())) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no " + title);
    }

    private static String firstTitle(Activity activity) {
        // The cell's parent is the grid, and its child 0 is the cell shown first.
        GridView grid = (GridView) cell(activity, "期刊B").getParent();
        return ((TextView) grid.getChildAt(0).findViewById(R.id.book_name)).getText().toString();
    }

    @Test
    public void eachShelfListsItsBooksAndEditDeletesAndPutsOnTop() {
        MainActivity main = openShelf();
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("期刊A", "期刊B")));
        assertFalse(texts(main).contains("书C"));

        tap(main, R.id.top_tv_edit);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rel_edit_self).getVisibility());
        // With nothing ticked, putting on top only shows a hint.
        tap(main, R.id.tv_to_top);
        assertEquals("请选择书籍", toast());

        cell(main, "期刊B").findViewById(R.id.cb_book).performClick();
        settle(main);
        tap(main, R.id.tv_to_top);
        assertEquals("期刊B", firstTitle(main));

        cell(main, "期刊A").findViewById(R.id.cb_book).performClick();
        settle(main);
        tap(main, R.id.tv_del);
        // Deleting removes the file itself, not just the row, and leaves the other book's file in
        // place.
        assertFalse(periodicalA.exists());
        assertFalse(texts(main).contains("期刊A"));
        assertTrue(periodicalB.exists());

        // A freshly started main screen still shows 期刊B first, so the new order outlives this
        // activity.
        assertEquals("期刊B", firstTitle(openShelf()));
    }

    @Test
    public void aTapOpensThePdfOrTheEpubInItsViewer() {
        MainActivity main = openShelf();
        cell(main, "期刊A").findViewById(R.id.book_img).performClick();
        Intent pdf = next(main);
        assertEquals(PDFViewActivity.class.getName(), pdf.getComponent().getClassName());
        // The viewer shows the file's name and its 3-byte size.
        assertTrue(texts(start(PDFViewActivity.class, pdf)).contains("a.pdf\n3 bytes"));

        tap(main, R.id.fragment_tabmain_indicator_book);
        ((android.view.ViewGroup) main.findViewById(R.id.fragment_tabmain_indicator_book)).getChildAt(1).performClick();
        settle(main);
        cell(main, "书C").findViewById(R.id.book_img).performClick();
        Intent epub = next(main);
        assertEquals(FolioActivity.class.getName(), epub.getComponent().getClassName());
        assertTrue(texts(start(FolioActivity.class, epub)).contains("c.epub\n3 bytes"));
    }

    @Test
    public void selectAllTakesAShelfOfMoreThanFiftyAndEditWorksAfterARotation() {
        BookDao dao = new BookDao(RuntimeEnvironment.getApplication());
        // Fifty extra rows make the PDF shelf 52 books long; their files do not exist.
        for (int i = 0; i < 50; i++) {
            dao.addBook("9" + i, "旧刊" + i, "", "/sdcard/none" + i + ".pdf", "1", "1pdf");
        }
        // On the rebuilt activity the shelf tab is opened again before editing.
        MainActivity turned = recreate(openShelf());
        tap(turned, R.id.home_work_message);
        tap(turned, R.id.top_tv_edit);
        cell(turned, "期刊B").findViewById(R.id.cb_book).performClick();
        settle(turned);
        tap(turned, R.id.tv_to_top);
        assertEquals("期刊B", firstTitle(turned));

        MainActivity main = openShelf();
        tap(main, R.id.top_tv_edit);
        // Select all, then delete, must take the whole long shelf, including the two seeded
        // periodicals.
        tap(main, R.id.checkbox_all_choose);
        tap(main, R.id.tv_del);
        assertFalse(periodicalA.exists());
        assertFalse(texts(main).contains("期刊B"));
    }
}
