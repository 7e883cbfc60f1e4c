package unnamed

// The scan modes' pages that ScanMode.createPage makes and the repo does not hold: like the
// pages beside them, each is an empty page over the camera.
class BookCacheFragment : BaseListFragment()
class CertificateCacheFragment : BaseListFragment()
class ScanFileCacheFragment : BaseListFragment()
class HandwritingCacheFragment : BaseListFragment()
class RecordScreenCacheFragment : BaseListFragment()
class ExtractTextCacheFragment : BaseListFragment()
class ExtractTableCacheFragment : BaseListFragment()
class ScanCodeFragment : BaseListFragment()
class TranslateFragment : BaseListFragment()
class SingleQuestionFragment : BaseListFragment()
class CountFragment : BaseDataFragment()
class CountCommonFragment : BaseDataFragment()
class CountSignFragment : BaseDataFragment()
class CountPersonFragment : BaseDataFragment()
class CountSteelPipeFragment : BaseDataFragment()
