// Stand-in for the host platform's data set: not the host's code, only what the parts call.
package de.bramelin.pf.data;

import java.util.ArrayList;
import java.util.List;

/** A table of numbers with a key per column. */
public class Dataset {

    private final List<Comparable<?>> columnKeys = new ArrayList<>();
    private final List<double[]> rows = new ArrayList<>();

    public Dataset setColumnKey(int column, Comparable<?> key) {
        while (columnKeys.size() <= column) {
            columnKeys.add(null);
        }
        columnKeys.set(column, key);
        return this;
    }

    public Dataset addRow(double... values) {
        rows.add(values.clone());
        return this;
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        int n = columnKeys.size();
        for (double[] r : rows) {
            n = Math.max(n, r.length);
        }
        return n;
    }

    public Comparable<?> getColumnKey(int column) {
        return column < columnKeys.size() ? columnKeys.get(column) : null;
    }

    /** The cell at row and column; a cell past the end of its row holds 0. */
    public Cell getCell(int row, int column) {
        double[] r = rows.get(row);
        return new Cell(column < r.length ? r[column] : 0);
    }

    /** One value of the table. */
    public static class Cell {

        private final double x;

        Cell(double x) {
            this.x = x;
        }

        public double getX() {
            return x;
        }
    }
}
