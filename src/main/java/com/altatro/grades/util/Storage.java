package com.altatro.grades.util;

import android.os.Environment;

import com.altatro.grades.school.Student;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the one Student, serialized, in the Grades folder of the SD card. Backups are the same
 * format under another name in the same folder.
 */
public class Storage {
	public static final String FOLDER = "/Grades/";
	private static final String FILE = "student.dat";

	/**
	 * Never null: a new Student when nothing is saved or the file can't be read.
	 */
	public static Student loadStudent() {
		try {
			return load(FOLDER, FILE);
		} catch (Exception e) {
			return new Student();
		}
	}

	public static void saveStudent(Student s) {
		try {
			export(s, FOLDER, FILE);
		} catch (Exception e) {
		}
	}

	public static boolean isSaved() {
		return file(FOLDER, FILE).exists();
	}

	public static void erase() {
		file(FOLDER, FILE).delete();
	}

	/**
	 * Writes the student to the SD card's root + dir + fileName.
	 */
	public static void export(Student s, String dir, String fileName) throws IOException {
		File f = file(dir, fileName);
		f.getParentFile().mkdirs();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
		try {
			out.writeObject(s);
		} finally {
			out.close();
		}
	}

	public static Student load(String dir, String fileName) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(dir, fileName)));
		try {
			return (Student) in.readObject();
		} finally {
			in.close();
		}
	}

	private static File file(String dir, String fileName) {
		return new File(Environment.getExternalStorageDirectory() + dir + fileName);
	}
}
