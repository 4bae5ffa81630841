/*
 * Lists listening cards for one category. The cards are fetched from the /listen/ endpoint and
 * cached as JSON under the app's files directory. onCreateView turns the arguments into a request
 * and a cache key, then fetchData shows and caches the network result, or falls back to the cache
 * when offline, on error or on an empty result. showCards tags the cards with a type, puts a
 * header card first for non-zero categories and binds the list to a CardAdapter. Its clicks open a
 * nested ListenFragment or a BrowserFragment.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.kang.cetfour.BaseApp;
import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.card.modles.ListenCardInfo;
import com.leo.kang.cetfour.enums.ListenCardType;
import com.leo.kang.cetfour.view.ErrorLayout;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ListenFragment extends AdListFragment implements ErrorLayout.RetryListener {

    public RecyclerView recyclerView;
    public LinearLayout loadingLayout;
    public boolean showBigCards = true;
    /**
     * Stays -1 until readArguments reads it. Categories 0 and -128 get type-1 cards; any other
     * value gets type-2 cards with a header and a small-card layout.
     */
    public int category = -1;
    public ListenCardType cardType = ListenCardType.BIG_CARD;
    public ListenCardInfo headerCard = null;
    /**
     * Set to true by loadFromCache when a non-empty cached list is read. The offline error message
     * appears only while it is false.
     */
    public boolean hasCachedData;
    public CardClickListener itemClickListener = new CardClickListener() {
        @Override
        public void onItemClick(int index) {
            // Taps on positions outside the adapter's current items, or on items that are not
            // ListenCardInfo, are ignored.
            if ((ListenFragment.this.adapter == null) || (ListenFragment.this.adapter.getItems() == null)) {
                return;
            }

            if (index >= ListenFragment.this.adapter.getItems().size()) {
                return;
            }

            Object cardObject = ListenFragment.this.adapter.getItems().get(index);
            ListenCardInfo cardInfo = null;

            if (cardObject instanceof ListenCardInfo) {
                cardInfo = (ListenCardInfo) cardObject;
            }

            if (cardInfo == null) {
                return;
            }

            // 跳过头部卡片
            if (cardInfo.getCardType() == 3) {
                return;
            }

            // Category -128 takes precedence over the card type: every tapped card there opens its
            // url in a browser.
            if (category == -128) {
                FragmentUtils.replaceShareFragment(getFragmentManager(), BrowserFragment.newInstance(cardInfo.url));
                return;
            }

            // Type-1 cards open a ListenFragment for their own category with the card as header.
            // All other cards open their url.
            if (cardInfo.getCardType() == 1) {
                FragmentUtils.replaceShareFragment(getFragmentManager(), newInstanceFor(cardInfo));
            } else {
                BrowserFragment fragment;
                if (cardInfo.url.startsWith("http://dict.eudic.net/")) {
                    fragment = BrowserFragment.newInstance(cardInfo.url);
                } else {
                    fragment = BrowserFragment.newInstance(cardInfo.url);
                }
                FragmentUtils.replaceShareFragment(getFragmentManager(), fragment);
            }
        }

        @Override
        public boolean onItemLongClick(int index) {
            return false;
        }
    };
    public HttpRequest urlBuilder;
    public ErrorLayout errorLayout;
    public String cacheKey;
    public LinearLayoutManager linearLayoutManager;

    public ListenFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        super.onCreateView(inflater, container, savedInstanceState);
        readArguments();
        View rootView = getRootView(container, R.layout.recyclerview_fragment);
        errorLayout = findViewById(R.id.errorLayout);
        errorLayout.setRetryListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        loadingLayout = findViewById(R.id.loadingPbLayout);

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));


        // Runs only after errorLayout and loadingLayout are found, because fetchData and its
        // callbacks use both.
        fetchData(urlBuilder, cacheKey);
        return rootView;
    }

    /**
     * Needs the arguments from newInstance or newInstanceFor; without them getArguments() is null
     * and this throws. The query is built in a fixed order: category, packagename, then cacheKey,
     * then version and sign. cacheKey is taken before version and sign are added, so the same
     * cache file is used whatever the stored version is. sign is computed over all earlier
     * parameters and added last.
     */
    private void readArguments() {
        category = getArguments().getInt("category");

        String title= getArguments().getString("title");
        if (!TextUtils.isEmpty(title)) {
            setActionBarTitle(title);
        }

        urlBuilder = new HttpRequest(ApiConfig.getBaseUrl() + "/listen/");

        if (category != 0) {
            cardType = ListenCardType.SMALL_CARD_RIGHT;
            showBigCards = false;
            listenMode = true;
            urlBuilder.addParam("category", String.valueOf(category));
        }

        String packageName = "com.example.cetapp";
        urlBuilder.addParam("packagename", packageName);
        cacheKey = CacheKeyUtils.generateKey(urlBuilder.buildQueryString(urlBuilder.getParams()));
        urlBuilder.setCacheKey(cacheKey);

        // The stored version for this cache key is 0 when nothing has been saved.
        int version = Prefs.getInt2(cacheKey, 0);
        urlBuilder.addParam("version", String.valueOf(version));
        String sign = SignatureUtils.signValueForUrl(urlBuilder.buildSignString(urlBuilder.getParams()));
        urlBuilder.addParam("sign", sign);
    }

    @Nullable
    private void loadFromCache(String cacheKey) {

        // The file name is generateKey applied to cacheKey, which is itself a generateKey result.
        // The write in fetchData builds the same path, so reads and writes meet.
        String cacheDir = context.getFilesDir() + "/listen_api/";

        String file = cacheDir + CacheKeyUtils.generateKey(cacheKey);
        File localFile = new File(file);
        if (localFile.exists()) {
            String content = StorageUtil.readFileLines(file);

            try {
                if (TextUtils.isEmpty(content)) {
                    return;
                }

                List<ListenCardInfo> pageData = new JsonBuilder().fromJson(content,
                        new TypeToken<List<ListenCardInfo>>() {
                        }.getType());
                // An empty cached list does not count as cached data, and showCards ignores it.
                if (pageData.size() > 0) {
                    hasCachedData = true;
                }
                showCards(pageData);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static ListenFragment newInstance(int category, String title) {
        ListenFragment fragment = new ListenFragment();

        Bundle args = new Bundle();
        args.putInt("category", category);
        args.putString("title", title);
        fragment.setArguments(args);
        fragment.headerCard = null;
        return fragment;
    }

    /**
     * The tapped card's category and title become the new fragment's arguments. The card itself is
     * copied into a header of type 3, which the click handler ignores.
     */
    public static ListenFragment newInstanceFor(ListenCardInfo info) {
        ListenFragment fragment = new ListenFragment();
        fragment.setHeaderCard(info);

        Bundle args = new Bundle();
        args.putInt("category", info.category);
        args.putString("title", info.title);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Copies the title, desc and image_url into a type-3 header with an empty time stamp. An
     * existing header object is reused if there is one. Null input leaves the header unchanged.
     */
    public void setHeaderCard(ListenCardInfo headerCard) {
        if (headerCard == null) {
            return;
        }

        if (this.headerCard == null) {
            this.headerCard = new ListenCardInfo();
        }

        this.headerCard.setCardType(3);
        this.headerCard.setTitle(headerCard.title);
        this.headerCard.setDesc(headerCard.desc);
        this.headerCard.setTime_stamps("");
        this.headerCard.setImage_url(headerCard.image_url);
    }

    public void fetchData(HttpRequest request, final String cacheKey) {
        errorLayout.setErrorVisible(false);
        // When offline, only cached cards are shown. The error message appears only if no cached
        // data was loaded and a second network check also fails.
        boolean isConnected = DeviceUtil.isNetworkAvailable(context);
        if (!isConnected) {
            loadFromCache(cacheKey);

            if (!hasCachedData && !DeviceUtil.isNetworkAvailable(getActivity().getApplicationContext())) {
                errorLayout.setErrorVisible(true);
                errorLayout.setErrorMessage("请检查您的网络连接，然后重试!");

            }

            return;
        }

        HttpClient.execute(request, new ResultCallback<List<ListenCardInfo>>() {
            @Override
            public void onSuccess(List<ListenCardInfo> result) {
                loadingLayout.setVisibility(View.GONE);
                // A null or empty response falls back to the cache and does not overwrite it.
                if ((result == null) || (result.size() <= 0)) {
                    loadFromCache(cacheKey);
                    return;
                }

                showCards(result);

                // 缓存数据
                String content = new JsonBuilder().toJson(result);
                // The response is written to the same path loadFromCache reads, replacing the
                // previous copy.
                String cacheDir = context.getFilesDir() + "/listen_api/";

                String file = cacheDir + CacheKeyUtils.generateKey(cacheKey);
                StorageUtil.writeText(content, file);
            }

            @Override
            public void onStart() {
                loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable ex) {
                loadingLayout.setVisibility(View.GONE);
                loadFromCache(cacheKey);

                // Even online, a failed request shows cached cards if there are any. The error
                // message needs both no cached data and no network.
                if (!hasCachedData && !DeviceUtil.isNetworkAvailable(context.getApplicationContext())) {
                    errorLayout.setErrorVisible(true);
                    errorLayout.setErrorMessage("请检查您的网络连接，然后重试!");

                }
            }
        });
    }

    /**
     * Does nothing for a null or empty list, so an earlier list stays on screen. Otherwise it
     * rebuilds adItems from scratch and changes each card's type in place to 1 or 2.
     */
    public void showCards(List<ListenCardInfo> pageData) {
        Application application = BaseApp.instance;
        application.getSharedPreferences("CET_FOUR", Context.MODE_PRIVATE).getInt("key_app_mode", 0);

        boolean isSmallCard = false;
        if ((pageData != null) && (pageData.size() > 0)) {
            adItems = null;
            adItems = new ArrayList<>();

            recyclerView.setVisibility(View.VISIBLE);
            if ((category == 0) || (category == -128)) {
                for (ListenCardInfo data : pageData) {
                    data.setCardType(1);
                    adItems.add(data);
                }
            } else {
                for (ListenCardInfo data : pageData) {
                    data.setCardType(2);
                    adItems.add(data);
                }

                isSmallCard = true;
                // contains relies on ListenCardInfo equality. Inserting at index 0 keeps the
                // header first.
                if (!adItems.contains(headerCard)) {
                    adItems.add(0, headerCard);
                }
            }

            // The adapter is created once per view, with the small-card setting fixed at creation.
            // Later calls only swap in the new items.
            if (adapter == null) {
                adapter = new CardAdapter(context, adItems);
                ((CardAdapter) adapter).setSmallCard(isSmallCard);
                adapter.setHasStableIds(true);
                adapter.setListener(itemClickListener);
                recyclerView.setAdapter(adapter);
            } else {
                // Reattaches the existing adapter if the RecyclerView currently has none.
                if (recyclerView.getAdapter() == null) {
                    recyclerView.setAdapter(adapter);
                }

                this.adapter.setItems(adItems);

                this.adapter.notifyDataSetChanged();
            }

            loadDefaultAd();
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.error("onDestroyView" + category);
        // Clearing the adapter makes the next showCards, after the view is recreated, build a new
        // one for the new RecyclerView.
        adapter = null;
    }

    @Override
    public void onRetry() {
        boolean hasNetwork = DeviceUtil.isNetworkAvailable(getActivity().getApplicationContext());

        // Shows the error at once when offline with no cache. fetchData then hides it first and
        // repeats the same check before showing it again.
        if (!hasNetwork && !hasCachedData) {
            errorLayout.setErrorVisible(true);
            errorLayout.setErrorMessage("请检查您的网络连接，然后重试!");
        }
        fetchData(urlBuilder, cacheKey);
    }
}
