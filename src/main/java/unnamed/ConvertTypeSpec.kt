package unnamed

/** A tool a home entry opens: a scan mode, a PDF conversion or an AI image function. */
interface ConvertTypeSpec
