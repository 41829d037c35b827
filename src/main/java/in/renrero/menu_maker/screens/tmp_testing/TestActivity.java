/*
 * Shows the test layout, fetches the shared MenuDB2 instance and calls menuDao, ignoring the
 * returned DAO.
 */
package in.renrero.menu_maker.screens.tmp_testing;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.renrero.menu_maker.R;
import in.renrero.menu_maker.db.MenuDB2;

public class TestActivity extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        MenuDB2  db;
        // The lock on MenuDB2.class lets only one thread at a time run getInstance from here.
        synchronized (MenuDB2.class) {
            db = MenuDB2.Companion.getInstance(this, false);
        }
        db.menuDao();

    }
}
