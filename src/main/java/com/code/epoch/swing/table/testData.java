/*
 * Supplies two fixed blocks of ten student rows as Object[][] for the table demo, plus the Student
 * bean that holds each row's values. Both methods rebuild the shared static list from the same
 * template and then copy each student's six values into a row array.
 */
package com.code.epoch.swing.table;

import java.util.ArrayList;

public class testData {
	
	private static Student student;
	private static ArrayList<Student> students;
	

	// 初始化表格数据
	public static Object[][] getData() {
		// Each call replaces the static list and the static student field, so a later call to
		// either method discards the list built by the earlier one.
		students=new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			student = new Student("果然", "男", 78, 89, 167, true);
			student.setName(student.getName() +String.valueOf(i+1));
			// Example: for i = 0 the name gets suffix 1, chinese is 78+1 = 79, math is 89+2 = 91
			// and total is 170; the template's total of 167 and its pass value are overwritten.
			int chinese = student.getChinese() + i + 1;
			int math = student.getMath() + i + 2;
			int total = chinese + math;
			student.setChinese(chinese);
			student.setMath(math);
			student.setTotal(total);
			students.add(student);
			// Even values of i pass and odd values fail, so the rows alternate true and false,
			// starting with true.
			if (i % 2 == 0) {
				student.setPass(true);
			} else {
				student.setPass(false);
			}
		}
		if (students.size() > 0) {
			// Each row is allocated with eight slots but then replaced by a six-value array: name,
			// sex, chinese, math, total, pass.
			Object[][] data = new Object[students.size()][8];
			for (int i = 0; i < students.size(); i++) {
				Student s = students.get(i);
				Object[] a = { s.getName(), s.getSex(), s.getChinese(), s.getMath(), s.getTotal(),s.isPass()};
				data[i] = a;
			}
			return data;
		}
		return null;

	}
	public static Object[][] getData2() {
		students=new ArrayList<>();
		// Uses the same formulas with i from 10 to 19; for example, i = 10 gives name suffix 11,
		// chinese 89, math 101, total 190 and pass true.
		for (int i = 10; i < 20; i++) {
			student = new Student("果然", "男", 78, 89, 167, true);
			student.setName(student.getName() +String.valueOf(i+1));
			int chinese = student.getChinese() + i + 1;
			int math = student.getMath() + i + 2;
			int total = chinese + math;
			student.setChinese(chinese);
			student.setMath(math);
			student.setTotal(total);
			students.add(student);
			if (i % 2 == 0) {
				student.setPass(true);
			} else {
				student.setPass(false);
			}
		}
		if (students.size() > 0) {
			Object[][] data = new Object[students.size()][8];
			for (int i = 0; i < students.size(); i++) {
				Student s = students.get(i);
				Object[] a = { s.getName(), s.getSex(), s.getChinese(), s.getMath(), s.getTotal(),s.isPass()};
				data[i] = a;
			}
			return data;
		}
		return null;

	}
	
	
	// 学生类的模拟数据实体类。
	public static class Student {

		private String name;
		private String sex;
		private int chinese;
		private int math;
		private int total;
		private boolean pass;

		public Student(String name, String sex, int chinese, int math, int total, boolean pass) {
			super();
			this.name = name;
			this.sex = sex;
			this.chinese = chinese;
			this.math = math;
			this.total = total;
			this.pass = pass;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public int getChinese() {
			return chinese;
		}

		public void setChinese(int chinese) {
			this.chinese = chinese;
		}

		public int getMath() {
			return math;
		}

		public void setMath(int math) {
			this.math = math;
		}

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public boolean isPass() {
			return pass;
		}

		public void setPass(boolean pass) {
			this.pass = pass;
		}

	}
	

}
