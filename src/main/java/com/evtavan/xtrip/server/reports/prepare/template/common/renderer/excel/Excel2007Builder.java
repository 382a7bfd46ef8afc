package com.evtavan.xtrip.server.reports.prepare.template.common.renderer.excel;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Writes cells, named styles, sheets and pivot tables into an .xlsx workbook, moving a current
 * cell position row by row and column by column.
 */
public class Excel2007Builder {

    private final XSSFWorkbook workbook;

    public Excel2007Builder(XSSFWorkbook workbook) {
        this.workbook = workbook;
    }

    /**
     * Registers a named cell style built from the given properties ("parent" names a style to
     * start from).
     */
    public void createStyle(String name, Map<String, Object> props) {
        throw new UnsupportedOperationException();
    }

    /**
     * Adds a sheet and makes it current, at its first cell.
     */
    public void createSheet(String name) {
        throw new UnsupportedOperationException();
    }

    /**
     * Protects the workbook's sheets with the password.
     */
    public void protect(String password) {
        throw new UnsupportedOperationException();
    }

    public void setCurrentColumnWidth(int width) {
        throw new UnsupportedOperationException();
    }

    public void setCurrentRowHeight(float height, boolean autoHeight) {
        throw new UnsupportedOperationException();
    }

    public void rowAutoHeight() {
        throw new UnsupportedOperationException();
    }

    public void nextRow() {
        throw new UnsupportedOperationException();
    }

    public void nextColumn() {
        throw new UnsupportedOperationException();
    }

    /**
     * Writes a text cell at the current position; spans of 0 mean a single cell.
     */
    public void text(String text, String style, int colSpan, int rowSpan) {
        throw new UnsupportedOperationException();
    }

    /**
     * Writes a number cell at the current position; spans of 0 mean a single cell.
     */
    public void number(BigDecimal value, String style, int colSpan, int rowSpan) {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a pivot table at the current position over the area of the source sheet.
     */
    public void createPivotTable(String sourceSheet, CellArea sourceArea, String pivotId) {
        throw new UnsupportedOperationException();
    }

    public void addPivotTableRow(String pivotId, int column, PivotTableRowConfig config) {
        throw new UnsupportedOperationException();
    }

    public void addPivotTableSumColumn(String pivotId, int column, String caption) {
        throw new UnsupportedOperationException();
    }

    /**
     * Makes the named sheet the one shown when the workbook opens.
     */
    public void setDefaultSheet(String name) {
        throw new UnsupportedOperationException();
    }

    /**
     * Zero-based cell position.
     */
    public static class CellCoordinate {

        private final int row;
        private final int column;

        public CellCoordinate(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    /**
     * Rectangle of cells from one corner to the other, both included.
     */
    public static class CellArea {

        private final CellCoordinate from;
        private final CellCoordinate to;

        public CellArea(CellCoordinate from, CellCoordinate to) {
            this.from = from;
            this.to = to;
        }
    }

    /**
     * Options of a pivot table row field.
     */
    public static class PivotTableRowConfig {
    }
}
