/*
 * Extends POI's XWPFDocument, keeping its empty, stream and OPC-package constructors, and adds a
 * helper that appends an inline drawing run to a paragraph.
 */
package com.example.client.service;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.CTInline;

public class CustomXWPFDocument extends XWPFDocument {
    public CustomXWPFDocument(InputStream s) throws IOException {
        super(s);
    }

    public CustomXWPFDocument() {
    }


    public CustomXWPFDocument(OPCPackage zipArg) throws IOException {
        super(zipArg);
    }


    /**
     * 创建图片
     */
    public void createPicture(int id, int width, int height, XWPFParagraph paragraph) {

        // Word drawing sizes use EMUs, 9525 per pixel at 96 dpi, so a width of 100 becomes 952500.
        final int EMU = 9525;
        width *= EMU;
        height *= EMU;
        XWPFRun r = paragraph.createRun();
        // The new run goes at the end of the paragraph and holds an empty inline drawing.
        CTInline inline = r.getCTR().addNewDrawing().addNewInline();
        String blipId = "";
    }
}
