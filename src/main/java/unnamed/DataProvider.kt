package unnamed

/** What the host hands the file picker for its data (PickGlobal.dataProvider); nothing reads it yet. */
interface DataProvider
