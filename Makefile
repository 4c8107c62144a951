all:
	javac -d out $$(find src/main stubs -name '*.java')

test: all
	javac -cp out -d out src/test/java/dalvotia/DalvotiaTest.java
	timeout 60 java -ea -cp out dalvotia.DalvotiaTest
