/*
 * Stores a row's nonzero coefficients as a singly linked list threaded through three parallel
 * arrays and kept sorted by ascending variable id. Slot i holds a variable id in columns, its
 * coefficient in coefficients and the next slot in nextIndices, and cursorSlot is the head.
 * Inserts and removals also adjust the variable's usageCount and, in most paths, its membership in
 * the owning LinearRow through addToRow or removeFromRow. Slots are handed out in sequence until
 * every slot has been used once. After that, freed slots are reused, and all three arrays double
 * when none is free. Every lookup walks the list, so each call costs time linear in the number of
 * entries.
 */
package unnamed;

import java.util.Arrays;

/**
 * Row coefficients kept as a linked list ordered by variable id, stored in parallel arrays.
 */
public final class SparseLinearRow implements RowRepresentation {
  /**
   * Number of live entries; getSize returns it, and every traversal stops after this many links as
   * well as at -1.
   */
  public int directColumnCount;
  /**
   * Tracks the array length and doubles together with all three arrays when no free slot remains.
   */
  public int capacity = 8;
  /**
   * Variable id per slot; removeVariable writes -1 here to mark the slot free for the slot search
   * in addVariable and setCoefficient.
   */
  public int[] columns = new int[capacity];
  public float[] coefficients = new float[capacity];
  /**
   * Slot of the next entry in ascending-id order, -1 at the tail.
   */
  public int[] nextIndices = new int[capacity];
  /**
   * Head slot of the list, -1 when the row is empty.
   */
  public int cursorSlot = -1;
  /**
   * While indicesFilled is false, this is the last slot handed out in sequence and the next insert
   * takes previousSlot + 1; once every slot has been used, it instead remembers a recently freed
   * slot as a reuse hint.
   */
  public int previousSlot = -1;
  public boolean indicesFilled = false;
  public final LinearRow system;
  /**
   * Its values array, cast to SolverVariable[], maps a stored id back to its variable object.
   */
  public final ObjectTable columnStorage;

  public SparseLinearRow(LinearRow linearRow, ObjectTable table) {
    system = linearRow;
    columnStorage = table;
  }

  @Override
  public final float getCoefficientAt(int targetIndex) {
    int index = cursorSlot;
    for (int count = 0; index != -1 && count < directColumnCount; count++) {
      if (count == targetIndex) {
        return coefficients[index];
      }
      index = nextIndices[index];
    }
    return 0;
  }

  @Override
  public final float getCoefficient(SolverVariable match) {
    int index = cursorSlot;
    for (int count = 0; index != -1 && count < directColumnCount; count++) {
      if (columns[index] == match.id) {
        return coefficients[index];
      }
      index = nextIndices[index];
    }
    return 0;
  }

  @Override
  public final boolean hasVariable(SolverVariable solverVariable) {
    int i = cursorSlot;
    if (i != -1) {
      for (int j = 0; i != -1 && j < directColumnCount; j++) {
        if (columns[i] == solverVariable.id) {
          return true;
        }
        i = nextIndices[i];
      }
    }
    return false;
  }

  @Override
  public final void clear() {
    int index = cursorSlot;
    // Each variable is detached from this row before the list and allocation state are reset, so
    // the next insert starts again at slot 0.
    for (int count = 0; index != -1 && count < directColumnCount; count++) {
      SolverVariable solverVariable = ((SolverVariable[]) columnStorage.values)[columns[index]];
      if (solverVariable != null) {
        solverVariable.removeFromRow(system);
      }
      index = nextIndices[index];
    }
    cursorSlot = -1;
    previousSlot = -1;
    indicesFilled = false;
    directColumnCount = 0;
  }

  @Override
  public final int getSize() {
    return directColumnCount;
  }

  @Override
  public final float removeVariable(SolverVariable variable, boolean z) {
    int index = cursorSlot;
    if (index != -1) {
      int count = 0;
      int previous = -1;
      for (; index != -1 && count < directColumnCount; count++) {
        if (columns[index] == variable.id) {
          if (index == cursorSlot) {
            cursorSlot = nextIndices[index];
          } else {
            int[] iArr = nextIndices;
            iArr[previous] = iArr[index];
          }
          if (z) {
            variable.removeFromRow(system);
          }
          variable.usageCount--;
          directColumnCount--;
          columns[index] = -1;
          // A freed slot is remembered only after all slots have been used once; before that,
          // sequential allocation still has unused slots ahead.
          if (indicesFilled) {
            previousSlot = index;
          }
          return coefficients[index];
        }
        previous = index;
        index = nextIndices[index];
      }
    }
    return 0;
  }

  @Override
  public final SolverVariable getVariableAt(int targetIndex) {
    int index = cursorSlot;
    for (int count = 0; index != -1 && count < directColumnCount; count++) {
      if (count == targetIndex) {
        return ((SolverVariable[]) columnStorage.values)[columns[index]];
      }
      index = nextIndices[index];
    }
    return null;
  }

  @Override
  public final void addVariable(SolverVariable variable, float value, boolean z) {
    // Values within 0.001 of zero are ignored, so tiny round-off terms never enter the row.
    if (value > -0.001f && value < 0.001f) {
      return;
    }
    int i = this.cursorSlot;
    LinearRow linearRow = this.system;
    // An empty list always puts the entry in slot 0 as the sole head.
    if (i == -1) {
      this.cursorSlot = 0;
      this.coefficients[0] = value;
      this.columns[0] = variable.id;
      this.nextIndices[0] = -1;
      variable.usageCount++;
      variable.addToRow(linearRow);
      this.directColumnCount++;
      if (!this.indicesFilled) {
        int i2 = this.previousSlot + 1;
        this.previousSlot = i2;
        int[] iArr = this.columns;
        if (i2 >= iArr.length) {
          this.indicesFilled = true;
          this.previousSlot = iArr.length - 1;
          return;
        }
        return;
      }
      return;
    }
    int i3 = 0;
    int i4 = -1;
    // Walks in ascending id order; i4 ends as the last slot with a smaller id. For example, with
    // ids 2 then 5 stored, adding id 9 leaves i4 at the slot of 5, and adding id 1 leaves i4 at
    // -1.
    while (i != -1 && i3 < this.directColumnCount) {
      if (this.columns[i] == variable.id) {
        float[] fArr = this.coefficients;
        float f = fArr[i] + value;
        // The merged sum snaps to zero within 0.001; an existing 0.5 plus -0.4995 gives 0.0005,
        // which becomes 0 and unlinks the entry.
        if (f > -0.001f && f < 0.001f) {
          f = 0.0f;
        }
        fArr[i] = f;
        if (f == 0.0f) {
          int i5 = this.cursorSlot;
          if (i == i5) {
            this.cursorSlot = this.nextIndices[i];
          } else {
            int[] iArr2 = this.nextIndices;
            iArr2[i4] = iArr2[i];
          }
          if (z) {
            variable.removeFromRow(linearRow);
          }
          if (this.indicesFilled) {
            this.previousSlot = i;
          }
          variable.usageCount--;
          this.directColumnCount--;
          return;
        }
        return;
      }
      int i6 = this.columns[i];
      int i7 = variable.id;
      if (i6 < i7) {
        i4 = i;
      }
      i = this.nextIndices[i];
      i3++;
    }
    // Picks the next sequential slot, or the remembered freed slot if it is still free; otherwise
    // it uses the length to force the search below.
    int i8 = this.previousSlot;
    if (this.indicesFilled) {
      if (this.columns[i8] != -1) {
        i8 = this.columns.length;
      }
    } else {
      i8++;
    }
    int[] iArr3 = this.columns;
    // Scans for a -1 slot only when live entries are fewer than the slots, so a free one must
    // exist.
    if (i8 >= iArr3.length && this.directColumnCount < iArr3.length) {
      i8 = 0;
      while (true) {
        int[] iArr4 = this.columns;
        if (i8 >= iArr4.length) {
          break;
        } else if (iArr4[i8] == -1) {
          break;
        } else {
          i8++;
        }
      }
    }
    int[] iArr5 = this.columns;
    // With no free slot, the arrays double and the new entry takes the old length as its slot.
    // previousSlot is set one below that slot so the increment further down lands on it.
    if (i8 >= iArr5.length) {
      i8 = iArr5.length;
      int i9 = this.capacity * 2;
      this.capacity = i9;
      this.indicesFilled = false;
      this.previousSlot = i8 - 1;
      this.coefficients = Arrays.copyOf(this.coefficients, i9);
      this.columns = Arrays.copyOf(this.columns, this.capacity);
      this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
    }
    this.columns[i8] = variable.id;
    this.coefficients[i8] = value;
    int[] iArr6 = this.nextIndices;
    // Splices in after the predecessor, or becomes the new head when no stored id is smaller.
    if (i4 != -1) {
      iArr6[i8] = iArr6[i4];
      iArr6[i4] = i8;
    } else {
      iArr6[i8] = this.cursorSlot;
      this.cursorSlot = i8;
    }
    variable.usageCount++;
    variable.addToRow(linearRow);
    this.directColumnCount++;
    if (!this.indicesFilled) {
      this.previousSlot++;
    }
    int[] iArr7 = this.columns;
    // When sequential allocation reaches the end of the arrays, the row switches to freed-slot
    // reuse.
    if (this.previousSlot >= iArr7.length) {
      this.indicesFilled = true;
      this.previousSlot = iArr7.length - 1;
    }
  }

  @Override
  public final float substitute(LinearRow variableRow, boolean z) {
    SolverVariable solverVariable = variableRow.variable;
    float coefficient = getCoefficient(solverVariable);
    removeVariable(solverVariable, z);
    RowRepresentation rowRepresentation = variableRow.rowSystem;
    int size = rowRepresentation.getSize();
    for (int i = 0; i < size; i++) {
      SolverVariable variableAt = rowRepresentation.getVariableAt(i);
      addVariable(variableAt, rowRepresentation.getCoefficient(variableAt) * coefficient, z);
    }
    return coefficient;
  }

  @Override
  public final void divide(float f) {
    int i = cursorSlot;
    for (int count = 0; i != -1 && count < directColumnCount; count++) {
      float[] fArr = coefficients;
      fArr[i] = fArr[i] / f;
      i = nextIndices[i];
    }
  }

  @Override
  public final void setCoefficient(SolverVariable variable, float v) {
    int index;
    if (v == 0) {
      removeVariable(variable, true);
      return;
    }
    int index4 = cursorSlot;
    LinearRow linearRow = this.system;
    if (index4 == -1) {
      cursorSlot = 0;
      coefficients[0] = v;
      columns[0] = variable.id;
      nextIndices[0] = -1;
      variable.usageCount++;
      variable.addToRow(linearRow);
      directColumnCount++;
      if (!indicesFilled) {
        previousSlot++;
        if (previousSlot >= columns.length) {
          indicesFilled = true;
          previousSlot = columns.length - 1;
        }
      }
    } else {
      index = -1;
      for (int count = 0; index4 != -1 && count < directColumnCount; count++) {
        int columnId = columns[index4];
        int id = variable.id;
        if (columnId == id) {
          coefficients[index4] = v;
          return;
        }
        if (columns[index4] < id) {
          index = index4;
        }
        index4 = nextIndices[index4];
      }
      int index5 = previousSlot;
      if (indicesFilled) {
        if (columns[index5] != -1) {
          index5 = columns.length;
        }
      } else {
        index5++;
      }
      if (index5 >= columns.length && directColumnCount < columns.length) {
        int index6 = 0;
        while (true) {
          int[] iArr = columns;
          if (index6 >= iArr.length || iArr[index6] == -1) {
            break;
          }
          index6++;
        }
        index5 = index6;
      }
      int[] iArr2 = columns;
      if (index5 >= iArr2.length) {
        index5 = iArr2.length;
        int i = capacity * 2;
        capacity = i;
        indicesFilled = false;
        previousSlot = index5 - 1;
        coefficients = Arrays.copyOf(coefficients, i);
        columns = Arrays.copyOf(columns, capacity);
        nextIndices = Arrays.copyOf(nextIndices, capacity);
      }
      columns[index5] = variable.id;
      coefficients[index5] = v;
      int[] iArr3 = nextIndices;
      if (index != -1) {
        iArr3[index5] = iArr3[index];
        iArr3[index] = index5;
      } else {
        iArr3[index5] = cursorSlot;
        cursorSlot = index5;
      }
      variable.usageCount++;
      variable.addToRow(linearRow);
      directColumnCount++;
      if (!indicesFilled) {
        previousSlot++;
      }
      int[] iArr4 = columns;
      // Also switches to freed-slot reuse when the live entries fill every slot.
      if (directColumnCount >= iArr4.length) {
        indicesFilled = true;
      }
      if (previousSlot >= iArr4.length) {
        indicesFilled = true;
        previousSlot = iArr4.length - 1;
        return;
      }
      return;
    }
  }

  @Override
  public final void negate() {
    int index = cursorSlot;
    for (int count = 0; index != -1 && count < directColumnCount; count++) {
      float[] fArr = coefficients;
      fArr[index] = fArr[index] * -1.0f;
      index = nextIndices[index];
    }
  }

  @Override
  public final String toString() {
    int i = cursorSlot;
    String str = "";
    for (int i2 = 0; i != -1 && i2 < directColumnCount; i2++) {
      StringBuilder sb = new StringBuilder(str);
      sb.append(" -> ");
      str = sb.toString();
      StringBuilder sb2 = new StringBuilder(str);
      sb2.append(coefficients[i]);
      sb2.append(" : ");
      str = sb2.toString();
      StringBuilder sb3 = new StringBuilder(str);
      sb3.append(((SolverVariable[]) columnStorage.values)[columns[i]]);
      str = sb3.toString();
      i = nextIndices[i];
    }
    return str;
  }
}
