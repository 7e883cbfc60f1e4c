package unnamed;

import android.view.View;

public final class BaseViewHolder$1 implements View.OnClickListener {
    final BaseViewHolder holder;

    public BaseViewHolder$1(BaseViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The click is forwarded only when the adapter has an itemClickCallback.
        if (holder.adapter.itemClickCallback != null) {
            holder.adapter.itemClickCallback.onItemClick(holder.adapter, holder.getItemPosition());
        }
    }
}
