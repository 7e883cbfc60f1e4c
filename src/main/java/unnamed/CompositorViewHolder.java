/*
 * Renders the detail panel for a scan result by setting a layout on a ViewStub, inflating it and
 * filling it according to the result's kind. bindResult dispatches on ScanResult.kind to a
 * per-kind show method. List-style kinds build UseFromItem rows that the inner DetailAdapter binds
 * to a ListView. Every kind except TEXT then calls bindNotice, which shows or hides a notice block
 * from the result's detail. The activity passed to bindResult is kept so the report button's click
 * listener can open a dialog later.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qihoo.browser.scanner.R;

import java.util.ArrayList;

import unnamed.UrlResult.UseFromItem;
import com.google.zxing.client.result.AddressBookParsedResult;

public final class CompositorViewHolder {

    /**
     * Placeholder whose layout resource is chosen per result kind just before inflation.
     */
    private ViewStub viewStub;

    /**
     * Inflated common layout, shared by the COMMON and BARCODE paths so a later bind reuses it
     * instead of inflating the stub again.
     */
    private View commonDetailView;

    /**
     * Set on each bindResult and read by informClickListener at click time; while it is null,
     * clicks on the report button do nothing.
     */
    Activity activity;

    /**
     *
     * @param viewStub 结果详情视图入口
     */
    public CompositorViewHolder(ViewStub viewStub) {
        this.viewStub = viewStub;
    }

    public final void bindResult(Activity activity, ScanResult scanResult) {
        this.activity = activity;
        // The casts rely on kind matching the concrete subclass (COMMON and BARCODE both carry a
        // UrlResult), and a mismatch throws ClassCastException; a kind matched by no case leaves
        // the stub uninflated.
        switch (scanResult.kind) {
            case COMMON:
                showCommonDetail(activity, (UrlResult) scanResult);
                break;
            case TEXT:
                showTextDetail(activity, (TextResult) scanResult);
                break;
            case SMS:
                showSmsDetail(activity, (SmsResult) scanResult);
                break;
            case WIFI:
                showWifiDetail(activity, (WifiResult) scanResult);
                break;
            case VCARD:
                showVCardDetail(activity, (VcardResult) scanResult);
                break;
            case BARCODE:
                showBarcodeDetail(activity, (UrlResult) scanResult);
                break;
        }
    }

    /**
     * The layout must be set before inflate, because the stub reads it at inflation time. The
     * inflated view is then found by one fixed id, so each layout passed here needs a view with
     * that id or callers get null.
     */
    private View inflateDetailView(int resId, Activity activity) {
        viewStub.setLayoutResource(resId);
        viewStub.inflate();
        return activity.findViewById(R.id.compositor_view_id_after_inflate);
    }

    /**
     * @param activity parent activity
     * @param resultItem url result
     */
    private void showCommonDetail(Activity activity, UrlResult resultItem) {
        Logger2.logDebug("DetailCompositorViewHol", resultItem);

        // Reuses the cached view when present, since a ViewStub replaces itself in its parent when
        // inflated.
        View commonDetailView = getCommonView(activity);

        ListView listView = commonDetailView.findViewById(R.id.common_detail_list);

        // When the result has no json, buildCommonItems supplies a single row holding the host
        // taken from the raw text.
        ArrayList<UseFromItem> listData = buildCommonItems(resultItem);
        DetailAdapter detailAdapter = new DetailAdapter(activity, listData);
        Logger2.logDebug("DetailCompositorViewHol", listData);

        listView.setAdapter(detailAdapter);
        detailAdapter.notifyDataSetChanged();

        bindNotice(activity, commonDetailView, resultItem);
    }

    /**
     * @param activity parent activity
     * @param resultItem url result
     */
    private void showBarcodeDetail(Activity activity, UrlResult resultItem) {
        Logger2.logDebug("DetailCompositorViewHol", resultItem);

        // Same cached layout as showCommonDetail; only the row builder differs, and
        // buildBarcodeItems keeps the raw text whole.
        View commonDetailView = getCommonView(activity);

        ListView listView = commonDetailView.findViewById(R.id.common_detail_list);

        ArrayList<UseFromItem> listData = buildBarcodeItems(resultItem);
        DetailAdapter detailAdapter = new DetailAdapter(activity, listData);
        Logger2.logDebug("DetailCompositorViewHol", listData);

        listView.setAdapter(detailAdapter);
        detailAdapter.notifyDataSetChanged();

        bindNotice(activity, commonDetailView, resultItem);
    }

    private View getCommonView(Activity activity) {
        // Lazy: only the first COMMON or BARCODE bind inflates the stub; later calls return the
        // same view.
        if (commonDetailView == null) {
            commonDetailView = inflateDetailView(R.layout.common_detail_layout, activity);
        }

        return commonDetailView;
    }

    /**
     *
     * @param urlResult url result
     * @return the result's items, or a single local item when there is no json source
     */
    private static ArrayList<UseFromItem> buildCommonItems(UrlResult urlResult) {
        ArrayList<UseFromItem> listData;

        // Without json the only row is the host of the raw text parsed as a Uri: a text with a
        // scheme and authority yields its host, and a text without a scheme yields a null host.
        // Otherwise the result's own useFromItems list is returned as the same reference; if it is
        // null, DetailAdapter.getCount reports zero rows.
        if (urlResult.getJson() == null) {
            listData = new ArrayList<>();
            UseFromItem item = new UseFromItem("来自", Uri.parse(urlResult.getRawText()).getHost());
            listData.add(item);
        } else {
            listData = urlResult.useFromItems;
        }

        return listData;
    }

    /**
     *
     * @param urlResult barcode
     * @return the result's items, or a single local item when there is no json source
     */
    private static ArrayList<UseFromItem> buildBarcodeItems(UrlResult urlResult) {
        ArrayList<UseFromItem> listData;

        // Same fallback as buildCommonItems, except the row value is the raw text verbatim, with
        // no Uri parsing.
        if (urlResult.getJson() == null) {
            listData = new ArrayList<>();
            UseFromItem item = new UseFromItem("条码", urlResult.getRawText());
            listData.add(item);
        } else {
            listData = urlResult.useFromItems;
        }

        return listData;
    }

    private void showTextDetail(Activity activity, TextResult resultItem) {
        // Plain text shows only the raw text in a TextView, with no list and no notice block.
        View view = inflateDetailView(R.layout.text_detail_layout, activity);
        TextView txtDetail = view.findViewById(R.id.text_detail_txt);
        txtDetail.setText(resultItem.getRawText());
    }

    private void showWifiDetail(Activity activity, WifiResult resultItem) {
        View view = inflateDetailView(R.layout.common_detail_layout, activity);
        ListView listView = view.findViewById(R.id.common_detail_list);

        // Rows appear in a fixed order: SSID, then encryption, then password. Only the encryption
        // row is left out when its value is null or empty; the SSID and password rows are added
        // even when empty.
        ArrayList<UseFromItem> listData = new ArrayList<>();
        UseFromItem useFromItem = new UseFromItem("SSID", resultItem.ssid);
        listData.add(useFromItem);

        String encryption = resultItem.encryption;
        if (!TextUtils.isEmpty(encryption)) {
            useFromItem = new UseFromItem("加密", encryption);
            listData.add(useFromItem);
        }

        useFromItem = new UseFromItem("密码", resultItem.password);
        listData.add(useFromItem);

        DetailAdapter detailAdapter = new DetailAdapter(activity, listData);
        listView.setAdapter(detailAdapter);
        detailAdapter.notifyDataSetChanged();

        bindNotice(activity, view, resultItem);
    }

    private void showVCardDetail(Activity activity, VcardResult resultItem) {
        View view = inflateDetailView(R.layout.common_detail_layout, activity);
        ListView listView = view.findViewById(R.id.common_detail_list);

        ArrayList<UseFromItem> listData = new ArrayList<>();
        UseFromItem useFromItem;

        // A null vcard leaves the list empty, so the adapter shows no rows, but bindNotice still
        // runs.
        AddressBookParsedResult vCard = resultItem.vcard;
        if (vCard != null) {
            String[] values = vCard.getNames();
            // Only the first name is shown, even when the card holds several.
            if (values != null && values.length > 0) {
                useFromItem = new UseFromItem("联系人名称", values[0]);
                listData.add(useFromItem);
            }

            values = vCard.getPhoneNumbers();
            if (values != null) {
                // Each non-empty number gets its own row, so three numbers with one empty one
                // produce two phone rows.
                for (String value : values) {
                    if (!TextUtils.isEmpty(value)) {
                        useFromItem = new UseFromItem("联系人电话", value);
                        listData.add(useFromItem);
                    }
                }
            }

            String value = vCard.getOrg();
            if (!TextUtils.isEmpty(value)) {
                useFromItem = new UseFromItem("公司", value);
                listData.add(useFromItem);
            }

            value = vCard.getTitle();
            if (!TextUtils.isEmpty(value)) {
                useFromItem = new UseFromItem("职务", value);
                listData.add(useFromItem);
            }
        }

        DetailAdapter detailAdapter = new DetailAdapter(activity, listData);
        listView.setAdapter(detailAdapter);
        detailAdapter.notifyDataSetChanged();

        bindNotice(activity, view, resultItem);
    }

    private void showSmsDetail(Activity activity, SmsResult resultItem) {
        // An SMS fills two TextViews rather than a list, then binds the notice block like the list
        // kinds.
        View view = inflateDetailView(R.layout.sms_detail_layout, activity);
        TextView txtNumber = view.findViewById(R.id.sms_detail_number);
        TextView txtContent = view.findViewById(R.id.sms_detail_content);

        txtNumber.setText(resultItem.number);
        txtContent.setText(resultItem.body);

        bindNotice(activity, view, resultItem);
    }

    /**
     * Looks up the notice views inside the given parent. The block is shown only when the result
     * has a detail whose text is non-empty, and is hidden otherwise.
     */
    private void bindNotice(Activity activity, View parent, ScanResult scanResult) {
        ImageView imgSign = parent.findViewById(R.id.detail_notice_icon_img);
        TextView txtTitle = parent.findViewById(R.id.detail_notice_title_txt);
        TextView txtDes = parent.findViewById(R.id.detail_notice_des_txt);

        ResultDetail noticeItem = scanResult.getDetail();

        if (noticeItem != null && !TextUtils.isEmpty(noticeItem.text)) {
            Logger2.logDebug("DetailCompositorViewHol", noticeItem.iconName);
            // A cached view may have hidden the block for an earlier result without a notice.
            parent.findViewById(R.id.detail_notice).setVisibility(View.VISIBLE);
            if (noticeItem.iconName.startsWith("http") || noticeItem.iconName.startsWith("file://")) {
                Glide.with(activity).load(noticeItem.iconName).into(imgSign);
            } else {
                try {
                    // An unknown name resolves to id 0, and getDrawable then throws
                    // Resources.NotFoundException. That exception is caught, so the icon keeps
                    // whatever image it already had.
                    Drawable drawable = activity.getResources().getDrawable(
                            MiscUtils.getResourceId(activity, noticeItem.iconName, "mipmap"));
                    Logger2.logError("DetailCompositorViewHol", drawable);
                    imgSign.setImageDrawable(drawable);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

            // The title text is parsed as HTML, while the description is set as plain text.
            txtTitle.setText(Html.fromHtml(noticeItem.text));
            txtDes.setText(noticeItem.description);

            // The report button is shown only for LEVEL_3. InformHelper records the raw text and
            // the kind's name so the dialog opened by the click can refer to this result.
            if (noticeItem.level == ScanResult.ReportLevel.LEVEL_3) {
                View inform = parent
                        .findViewById(R.id.detail_notice_inform_btn);
                inform.setVisibility(View.VISIBLE);
                inform.setOnClickListener(informClickListener);
                InformHelper.setReportTarget(scanResult.getRawText(), scanResult.kind.name());
            }
        } else {
            parent.findViewById(R.id.detail_notice).setVisibility(View.GONE);
        }
    }

    /**
     * Created once per holder and shared across binds; it reads the activity field when clicked
     * rather than capturing one activity.
     */
    private View.OnClickListener informClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (activity != null) {
                InformHelper.showInformDialog(activity);
            }
        }
    };

    /**
     * Binds a list of UseFromItem rows to list items that each show a label, a value and an
     * optional icon. It is an inner class, so each adapter holds a reference to its
     * CompositorViewHolder.
     */
    final class DetailAdapter extends BaseAdapter {

        private final Context context;

        private ArrayList<UseFromItem> items = new ArrayList<>();

        public DetailAdapter(Context context, ArrayList<UseFromItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty, which covers a result whose useFromItems is null.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the ids carry no meaning.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder itemViewHolder;
            // A recycled convertView carries its ItemViewHolder in the tag, so findViewById runs
            // only when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.common_detail_list_item, parent, false);
                itemViewHolder = new ItemViewHolder();
                itemViewHolder.label = convertView
                        .findViewById(R.id.list_item_label);
                itemViewHolder.value = convertView
                        .findViewById(R.id.list_item_value);
                itemViewHolder.icon = convertView
                        .findViewById(R.id.list_item_sign);
                convertView.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }

            UseFromItem item = items.get(position);
            itemViewHolder.label.setText(item.key);
            itemViewHolder.value.setText(item.value);

            // Visibility is set on every bind because a recycled row may still show the icon of an
            // earlier item.
            if (!TextUtils.isEmpty(item.imageUrl)) {
                itemViewHolder.icon.setVisibility(View.VISIBLE);
                Glide.with(context).load(item.imageUrl).into(itemViewHolder.icon);
            } else {
                itemViewHolder.icon.setVisibility(View.GONE);
            }

            return convertView;
        }

        final class ItemViewHolder {
            public TextView label;
            public TextView value;
            public ImageView icon;
        }
    }

}
