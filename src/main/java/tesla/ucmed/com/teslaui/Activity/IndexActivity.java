package tesla.ucmed.com.teslaui.Activity;

/**
 * Home page host: started without a "url" it renders R.string.index_page.
 */
public class IndexActivity extends BaseWeexActivity {

}
