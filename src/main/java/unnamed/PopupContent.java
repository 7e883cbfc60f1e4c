package unnamed;

/** A view that PopWindow shows; it is handed the window so it can close it. */
public interface PopupContent {
    void setPopWindow(PopWindow popWindow);
}
