/*
 * Reports whether a conversion type's file suffix contains "pdf".
 */
package unnamed

import com.qihoo.browser.scanner.pdf.api.pdf.ConvertType

fun isPdf(convertType: ConvertType): Boolean {
    return convertType.fileSuffix.contains("pdf")
}
