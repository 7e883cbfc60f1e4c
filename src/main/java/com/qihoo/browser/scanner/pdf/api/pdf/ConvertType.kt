/*
 * Lists each supported document conversion with its numeric type code, the input file suffixes it
 * accepts, the output extension held in convertName, a service id, a display label, an icon
 * resource and a service-type string.
 */
package com.qihoo.browser.scanner.pdf.api.pdf

import com.qihoo.browser.scanner.R
import com.qihoo.messenger.annotation.Keep

import unnamed.ConvertTypeSpec

@Keep
enum class ConvertType(
    val type: Int,
    val fileSuffix: Array<String>,
    val convertName: String,
    val serviceId: String,
    val functionName: String,
    val icon: Int,
    val serviceType: String,
) : ConvertTypeSpec {
    /**
     * UNKNOWN has code 0 and a lone "?" suffix, so no real file extension matches it; it reuses
     * the Excel-to-PDF icon.
     */
    UNKNOWN(0, arrayOf("?"), "", "", "", R.drawable.pdf_pop_excel2pdf, "unknown"),
    PDF2WORD(1, arrayOf("pdf"), "docx", "pdf2all", "PDF转WORD", R.drawable.pdf_pop_pdf2word, "pdf2doc"),
    PDF2EXCEL(2, arrayOf("pdf"), "xlsx", "pdf2all", "PDF转Excel", R.drawable.pdf_pop_pdf2excel, "pdf2excel"),
    PDF2PPT(3, arrayOf("pdf"), "pptx", "pdf2all", "PDF转PPT", R.drawable.pdf_pop_pdf2ppt, "pdf2ppt"),
    PDF2TXT(4, arrayOf("pdf"), "txt", "pdf2all", "PDF转TXT", R.drawable.pdf_pop_pdf2txt, "pdf2txt"),
    /**
     * PDF2JPG and PDF2PNG share one display label and differ only in output extension, icon and
     * service type.
     */
    PDF2JPG(5, arrayOf("pdf"), "jpg", "pdf2all", "PDF转图片", R.drawable.pdf_pop_pdf2jpg, "pdf2jpg"),
    PDF2PNG(6, arrayOf("pdf"), "png", "pdf2all", "PDF转图片", R.drawable.pdf_pop_pdf2png, "pdf2png"),
    WORD2PDF(7, arrayOf("doc", "docx"), "pdf", "pdf2all", "WORD转PDF", R.drawable.pdf_pop_word2pdf, "doc2pdf"),
    EXCEL2PDF(8, arrayOf("xls", "xlsx"), "pdf", "pdf2all", "EXCEL转PDF", R.drawable.pdf_pop_excel2pdf, "excel2pdf"),
    PPT2PDF(9, arrayOf("ppt", "pptx"), "pdf", "pdf2all", "PPT转PDF", R.drawable.pdf_pop_ppt2pdf, "ppt2pdf"),
    /**
     * IMAGE2PDF carries the same "unknown" service type as UNKNOWN, so serviceType alone cannot
     * tell these two apart.
     */
    IMAGE2PDF(10, arrayOf("jpg", "png"), "pdf", "pdf2all", "图片转PDF", R.drawable.pdf_pop_image2pdf, "unknown")
}
