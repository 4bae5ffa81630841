/*
 * Shows a list of articles from one source, chosen by the integer type in the fragment arguments,
 * and opens a tapped article's url in a full-screen browser fragment. When the view is created,
 * the type picks the request url and title. loadArticles then fills the list from a cached file
 * first and, if a network is available, asks the server and rewrites the cache when the answer is
 * not empty. Each fill rebuilds the adapter in setupRecyclerView, which restores the scroll
 * position that onDestroyView saved under a key for each type.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.data.Article;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListFragment extends WordVoiceFragment implements CardClickListener {

    public RecyclerView recyclerView;

    public ArticleAdapter adapter;

    public LinearLayoutManager layoutManager;

    public List<Article> articles;

    /**
     * Set only when the cache gives a non-empty list; it decides whether the offline and loading
     * toasts appear.
     */
    public boolean loaded = false;

    public TextView titleView;

    public int type = 0;

    public HttpRequest request;

    public String url = ApiConfig.getBaseUrl() + "/cet4article.php";

    /**
     * configureSource replaces this with a key that includes the type, so each source keeps its
     * own scroll position.
     */
    private String lastPositionKey = "key_last_position";

    public static ArticleListFragment newInstance(int type) {
        ArticleListFragment fragment = new ArticleListFragment();
        final Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs layoutManager and articles to be set, because it builds a new adapter over the current
     * list each time it runs.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ArticleAdapter(context, articles);
        adapter.setHasStableIds(true);
        adapter.setOnItemClickListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Only positions above zero scroll; a stored 0, or the -1 that
        // findFirstVisibleItemPosition returns for an empty list, leaves the list at the top.
        int lastPosition = Prefs.getInt2(lastPositionKey, 0);
        if (lastPosition > 0 && recyclerView != null) {
            recyclerView.scrollToPosition(lastPosition);
        }
        recyclerView.setNestedScrollingEnabled(false);
    }

    // 按应用模式设置窗口背景。
    private void applyWindowBackground(View view) {
        int themeStyle = Prefs.getInt2("key_app_mode", 0);
        // Mode 1 uses the window colour and 2 uses black, while 3 switches on DateUtils.isDaytime;
        // any other value, such as the default 0, leaves the background as inflated.
        switch (themeStyle) {
            case 1:
                view.setBackgroundResource(R.color.window_background);
                break;
            case 2:
                view.setBackgroundResource(R.color.black);
                break;
            case 3:
                if (DateUtils.isDaytime(context)) {
                    view.setBackgroundResource(R.color.window_background);
                } else {
                    view.setBackgroundResource(R.color.black);
                }
                break;
        }
    }

    public void configureSource() {
        // A new request on each call stops params from an earlier view from piling up.
        request = new HttpRequest();

        // Types 3 and 5 share one url and param; any other type keeps the current url and sets no
        // title.
        switch (type) {
            case 0:
                url = ApiConfig.getBaseUrl() + "/cet4article.php";
                setActionBarTitle("作文范文");
                break;

            case 3:
                url = ApiConfig.getBaseUrl() + "/article.php?type=3";
                request.addParam("type", "3");
                setActionBarTitle("赖世勋词汇");
                break;

            case 5:
                url = ApiConfig.getBaseUrl() + "/article.php?type=3";
                request.addParam("type", "3");
                setActionBarTitle("赖世勋词汇");
                break;
        }

        request.setUrl(url);
        // This runs on each view creation, so the key is built afresh, e.g. "key_last_position3".
        lastPositionKey = "key_last_position" + this.type;
    }

    public void loadArticles() {
        // The key is hashed from the signed url before the version param is added, so the stored
        // version never changes which cache file is used.
        final String requestStr = request.signUrl(request.getRequestUrl());
        final String key = CacheKeyUtils.hashKey(requestStr);

        // One key names both the cache file under the app's files directory and the stored version
        // number sent with the request.
        final String responseFilePath = context.getFilesDir() + "/article_api/" + key;
        request.setCacheKey(key);
        request.addParam("version", String.valueOf(Prefs.getInt2(key, 0)));

        // 1. read the data from cache.
        File file = new File(responseFilePath);
        if (file.exists()) {
            String listJson = StorageUtil.readFileLines(responseFilePath);
            if (TextUtils.isEmpty(listJson)) {
                loaded = false;
            } else {
                try {
                    // The cache holds either a bare JSON array or an object whose result field
                    // carries the list text.
                    if (listJson.startsWith("[{")) {
                        articles = new JsonBuilder().fromJson(listJson, new TypeToken<List<Article>>() {
                        }.getType());
                        if (articles.size() > 0) loaded = true;
                        setupRecyclerView();
                    } else {
                        JSONObject jsonObject = new JSONObject(listJson);
                        String result = jsonObject.optString("result");
                        // An empty result shows nothing from the cache; the server is still asked.
                        if (!TextUtils.isEmpty(result)) {
                            articles = new JsonBuilder().fromJson(result, new TypeToken<List<Article>>() {
                            }.getType());
                            if (articles.size() > 0) loaded = true;
                            setupRecyclerView();
                        }
                    }
                } catch (JSONException e) {
                    // A failed JSONObject parse ends here; it is printed and the network step
                    // still runs.
                    e.printStackTrace();
                }
            }
        }

        // 2. load the data from server.
        // Stop here when there is no network connection.
        if (!DeviceUtil.isNetworkAvailable(context)) {
            // The offline toast appears only when the cache had nothing to show.
            if (!loaded) {
                Toast.makeText(context, "网络未连接，无法获取新数据！", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        HttpClient.execute(request, new ResultCallback<List<Article>>() {
            @Override public void onSuccess(List<Article> result) {
                // A null or empty answer leaves both the shown list and the cache file unchanged.
                if (result != null && result.size() > 0) {
                    articles = result;
                    // Rebuilds the adapter over the new list; the array written next is read by
                    // the array branch on the following load.
                    ArticleListFragment.refresh(ArticleListFragment.this);
                    // save the articles to app storage.
                    StorageUtil.writeText(new JsonBuilder().toJson(result), responseFilePath);
                }
            }

            @Override public void onStart() {
                // Shown only when nothing came from the cache.
                if (!loaded) {
                    Toast.makeText(getAppContext(ArticleListFragment.this), "正在加载数据...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override public void onError(Throwable throwable) {
                Toast.makeText(getErrorContext(ArticleListFragment.this), "数据加载失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * These static helpers let the anonymous callback reach this fragment's members, and both
     * context getters return the same field.
     */
    public static void refresh(ArticleListFragment fragment) {
        fragment.setupRecyclerView();
    }

    public static Context getAppContext(ArticleListFragment fragment) {
        return fragment.context;
    }

    public static Context getErrorContext(ArticleListFragment fragment) {
        return fragment.context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is set first because the background choice and the loading below use it, and
        // type must be read before configureSource switches on it.
        context = getActivity();
        // just get the type of article.
        type = getArguments().getInt("type");
        configureSource();
        View view = getRootView(container, R.layout.demo);
        applyWindowBackground(view);

        recyclerView = findViewById(R.id.recyclerView);
        // The layout manager must exist before loading, because setupRecyclerView and
        // onDestroyView both use it.
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // A list kept from an earlier view is shown again without reading the cache or the
        // network.
        if (articles == null || articles.size() <= 0) {
            loadArticles();
        } else {
            setupRecyclerView();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        if (layoutManager != null) {
            // For example, row 12 at the top stores 12 under the per-type key.
            Prefs.putInt2(lastPositionKey, layoutManager.findFirstVisibleItemPosition());
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(int position) {
        // Ignored while no articles are held; position is taken as an index into the current list.
        if (articles != null && articles.size() > 0) {
            final String url = articles.get(position).url;
            BrowserFragment fragment = BrowserFragment.newInstance(url);
            // just replace the fragment directly.
            FragmentUtils.replaceFullscreenFragment(ArticleListFragment.this.getFragmentManager(), fragment);
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }
}
